// Part of the replacement backend for the app's REST backend, chat server and places service (its own process; see the README).
package brabevel.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The places web calls of LocationService (textsearch/json, nearbysearch/json, geocode/json) over
 * the places in places.json, in the Places JSON shape with no envelope. The key is not checked.
 */
final class Places {

    private static final double EARTH_RADIUS_METRES = 6371008.8;
    private static final double METRES_PER_MILE = 1609.344;

    private final List<Map<String, Object>> mPlaces;

    Places(List<Map<String, Object>> places) {
        mPlaces = places;
    }

    /** Great-circle distance. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    static double miles(double lat1, double lng1, double lat2, double lng2) {
        return metres(lat1, lng1, lat2, lng2) / METRES_PER_MILE;
    }

    /**
     * Answers one call; null for an unknown path. query: words that must all appear in a place's
     * name, address or types (geocode/json also takes "lat,lng" there); location "lat,lng" with
     * radius in metres keeps the places within that distance, nearest first (textsearch/json only
     * ranks by the location, as a bias, so a search finds places away from the map too); types
     * keeps the places with one of the listed types.
     */
    Map<String, Object> answer(String path, Map<String, List<String>> query) {
        String text = first(query, "query");
        double[] location = latLng(first(query, "location"));
        String types = first(query, "types");
        Double radius;
        try {
            radius = first(query, "radius") == null ? null : Double.valueOf(first(query, "radius"));
        } catch (NumberFormatException e) {
            return result(null);
        }
        switch (path) {
            case "textsearch/json":
                return text == null || text.trim().isEmpty() ? result(null) : result(find(text, location, null, types));
            case "nearbysearch/json":
                return location == null ? result(null) : result(find(null, location, radius, types));
            case "geocode/json":
                double[] point = latLng(text);
                if (point != null) return result(find(null, point, radius, types));
                return text == null || text.trim().isEmpty() ? result(null) : result(find(text, location, radius, types));
            default:
                return null;
        }
    }

    private static String first(Map<String, List<String>> query, String name) {
        List<String> values = query.get(name);
        return values == null || values.get(0).isEmpty() ? null : values.get(0);
    }

    private static double[] latLng(String value) {
        if (value == null) return null;
        String[] parts = value.split(",");
        try {
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private List<Map<String, Object>> find(String text, final double[] location, Double radius, String types) {
        List<Map<String, Object>> found = new ArrayList<>();
        List<String> wanted = types == null ? Collections.<String>emptyList() : Arrays.asList(types.split("[,|]"));
        for (Map<String, Object> place : mPlaces) {
            @SuppressWarnings("unchecked")
            List<String> placeTypes = (List<String>) place.get("types");
            if (!wanted.isEmpty() && Collections.disjoint(wanted, placeTypes)) continue;
            if (location != null && radius != null && distance(place, location) > radius) continue;
            if (text != null) {
                String haystack = (place.get("name") + " " + place.get("address") + " " + placeTypes).toLowerCase();
                boolean all = true;
                for (String word : text.toLowerCase().trim().split("\\s+")) all &= haystack.contains(word);
                if (!all) continue;
            }
            found.add(place);
        }
        if (location != null) found.sort(Comparator.comparingDouble(place -> distance(place, location)));
        return found;
    }

    private static double distance(Map<String, Object> place, double[] location) {
        return metres(location[0], location[1], ((Number) place.get("lat")).doubleValue(),
                ((Number) place.get("lng")).doubleValue());
    }

    /** null places: the request lacked what it needs. */
    private static Map<String, Object> result(List<Map<String, Object>> places) {
        List<Object> results = new ArrayList<>();
        if (places != null) {
            for (Map<String, Object> place : places) {
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("id", place.get("id"));
                json.put("place_id", place.get("id"));
                json.put("name", place.get("name"));
                json.put("types", place.get("types"));
                json.put("formatted_address", place.get("address"));
                json.put("vicinity", place.get("vicinity"));
                Map<String, Object> latLng = new LinkedHashMap<>();
                latLng.put("lat", place.get("lat"));
                latLng.put("lng", place.get("lng"));
                Map<String, Object> geometry = new LinkedHashMap<>();
                geometry.put("location", latLng);
                json.put("geometry", geometry);
                results.add(json);
            }
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("results", results);
        json.put("status", places == null ? "INVALID_REQUEST" : results.isEmpty() ? "ZERO_RESULTS" : "OK");
        return json;
    }
}

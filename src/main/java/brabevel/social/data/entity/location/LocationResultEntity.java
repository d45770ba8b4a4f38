/*
 * Maps one place from a Places answer with Gson; its position sits two levels down, at
 * geometry.location, as lat and lng. Every field has a getter and none has a setter.
 */
package brabevel.social.data.entity.location;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One place of a Places answer.
 */
public class LocationResultEntity {

    public static class Geometry {

        @SerializedName("location")
        private Location location;

        public Location getLocation() {
            return location;
        }
    }

    public static class Location {

        /**
         * Primitive doubles, so a missing lat or lng reads as 0.0 rather than null.
         */
        @SerializedName("lat")
        private double lat;

        @SerializedName("lng")
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }

    /**
     * A string, unlike the numeric Long ids of the app's own entities.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("types")
    private List<String> types;

    /**
     * Filled by a text search.
     */
    @SerializedName("formatted_address")
    private String formattedAddress;

    /**
     * Filled by a nearby search.
     */
    @SerializedName("vicinity")
    private String vicinity;

    @SerializedName("geometry")
    private Geometry geometry;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<String> getTypes() {
        return types;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public String getVicinity() {
        return vicinity;
    }

    /**
     * Null when the answer has no geometry key, so the coordinates sit behind two possibly null
     * steps: getGeometry().getLocation().
     */
    public Geometry getGeometry() {
        return geometry;
    }
}

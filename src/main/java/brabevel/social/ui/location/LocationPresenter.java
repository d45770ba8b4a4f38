/*
 * Drives the location screen: it turns a map position into one nearby place marker, a typed query
 * into autocomplete rows, and geocoder addresses into title and description text. Both network
 * paths turn on the view's map loading indicator and send the position to a use case as a
 * "lat,lng" string. Each callback turns the indicator off before doing anything else. Nearby
 * results are reduced to the first place of a wanted type, with showPlaceByMarkerLocation as the
 * fallback, while search results become PlaceItemModel rows.
 */
package brabevel.social.ui.location;

import android.location.Address;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import brabevel.social.data.entity.location.LocationResultEntity;
import brabevel.social.domain.interactor.location.GetNearPlacesUseCase;
import brabevel.social.domain.interactor.location.SearchPlaceUseCase;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.model.PlaceItemModel;

public class LocationPresenter implements LocationContract.IPresenter {
    /**
     * Sent with every nearby request; the type string holds two comma-separated types, the same
     * two that getFirsPlaceByTypes accepts afterwards.
     */
    private static final double RADIUS = 15d;
    private static final String POI_SEARCH_TYPE = "point_of_interest,restaurant";

    private SearchPlaceUseCase mSearchPlaceUseCase;
    private GetNearPlacesUseCase mGetNearPlacesUseCase;

    private LocationContract.IView mView;

    /**
     * Both use cases are created once here and reused for every request the presenter makes.
     */
    LocationPresenter(LocationContract.IView mView) {
        this.mView = mView;
        this.mSearchPlaceUseCase = new SearchPlaceUseCase();
        this.mGetNearPlacesUseCase = new GetNearPlacesUseCase();
    }

    @Override
    public void start() {

    }

    @Override
    public void loadNearbyPlace(LatLng position) {
        mView.showLoadingMapIndicator(true);
        // Example: a position of 50.45, 30.52 is sent as "50.45,30.52".
        mGetNearPlacesUseCase.buildUseCase(position.latitude + "," + position.longitude,
                RADIUS,
                POI_SEARCH_TYPE,
                new LoadDataCallBack<List<LocationResultEntity>>() {
                    @Override
                    public void onDataLoaded(List<LocationResultEntity> data) {
                        // Hiding the indicator first means it clears on empty, unmatched and
                        // matched results alike.
                        mView.showLoadingMapIndicator(false);
                        if (data == null || data.isEmpty()) {
                            mView.showPlaceByMarkerLocation();
                            return;
                        }

                        // A non-empty result can still contain no place of the wanted types, so
                        // null falls back to the marker location as well.
                        LocationResultEntity place = getFirsPlaceByTypes(data);
                        if (place == null) {
                            mView.showPlaceByMarkerLocation();
                        } else {
                            mView.setMarkerOnPlace(getPlaceLocationParams(place), place);
                        }
                    }

                    @Override
                    public void onDataNotAvailable() {
                        mView.showLoadingMapIndicator(false);
                        mView.showPlaceByMarkerLocation();
                    }
                });
    }

    @Override
    public void loadSearchPlacesList(String query, LatLng location) {
        mView.showLoadingMapIndicator(true);
        // Search uses a fixed radius of 1000 and no type filter, unlike the nearby request.
        mSearchPlaceUseCase.buildUseCase(query,
                location.latitude + "," + location.longitude,
                1000d,
                null,
                new LoadDataCallBack<List<LocationResultEntity>>() {
                    @Override
                    public void onDataLoaded(List<LocationResultEntity> data) {
                        mView.showLoadingMapIndicator(false);
                        // An empty list is still passed to the view, so the view can drop earlier
                        // suggestions.
                        if (data.isEmpty()) {
                            mView.showAutocompleteList(new ArrayList<>());
                        } else {
                            List<PlaceItemModel> placesList = generatePlacesModels(data, ResultType.SEARCH);
                            mView.showAutocompleteList(placesList);
                        }
                    }

                    @Override
                    public void onDataNotAvailable() {
                        mView.showLoadingMapIndicator(false);
                        mView.showAutocompleteList(new ArrayList<>());
                    }
                });
    }

    /**
     * Returns the first place in list order that has point_of_interest or restaurant among its
     * types. For example, places typed [route] then [food, restaurant] give the second place; null
     * means none matched.
     */
    private LocationResultEntity getFirsPlaceByTypes(List<LocationResultEntity> places) {
        for (LocationResultEntity item : places) {
            for (String type : item.getTypes()) {
                if (type.equals("point_of_interest") || type.equals("restaurant")) {
                    return item;
                }
            }
        }
        return null;
    }

    private LatLng getPlaceLocationParams(LocationResultEntity place) {
        double lat, lng;
        lat = place.getGeometry().getLocation().getLat();
        lng = place.getGeometry().getLocation().getLng();

        return new LatLng(lat, lng);
    }

    @Override
    public String getDescriptionAddress(List<Address> addresses) {
        // Only the first Address is read, and an empty list gives the fallback text.
        if (addresses.isEmpty())
            return "Unknown location";

        String country = addresses.get(0).getCountryName();
        String city = addresses.get(0).getLocality();
        String street = addresses.get(0).getThoroughfare();
        String house = addresses.get(0).getSubThoroughfare();


        String addressDescription;

        // Locality is required for the detailed form, and street and house number are each
        // appended only when present. For example, locality A, no street and house 12 give "A,
        // 12"; without a locality the country alone is used.
        if (city != null) {
            addressDescription = "" + city;
            if (street != null) {
                addressDescription += ", " + street;
            }
            if (house != null) {
                addressDescription += ", " + house;
            }

            return addressDescription;
        } else if (country != null) {
            return country;
        } else return "Unknown location";
    }

    @Override
    public String getTitleAddress(List<Address> addresses) {
        if (addresses.isEmpty())
            return "Unknown location";

        String country = addresses.get(0).getCountryName();
        String city = addresses.get(0).getLocality();

        // Uses the same fallback order as the description, but returns the locality alone.
        if (city != null) {
            return city;
        } else if (country != null) {
            return country;
        } else return "Unknown location";
    }

    /**
     * Builds one row per place in input order and copies id, name and coordinates from each place.
     * For SEARCH the description is the formatted address, otherwise the vicinity. With NEARBY, a
     * place whose types include neither point_of_interest nor restaurant is skipped.
     */
    private List<PlaceItemModel> generatePlacesModels(List<LocationResultEntity> places, ResultType type) {
        List<PlaceItemModel> placesList = new ArrayList<>();
        PlaceItemModel itemModel;
        for (LocationResultEntity place : places) {
            if (type == ResultType.NEARBY) {
                boolean pointType = false;
                for (String nameType : place.getTypes()) {
                    if (nameType.equals("point_of_interest") || nameType.equals("restaurant")) {
                        pointType = true;
                        break;
                    }
                }
                if (!pointType) {
                    continue;
                }
            }
            itemModel = new PlaceItemModel();
            itemModel.setId(place.getId());
            itemModel.setTitle(place.getName());
            String description;
            if (type == ResultType.SEARCH) {
                description = place.getFormattedAddress();
            } else {
                description = place.getVicinity();
            }

            itemModel.setDescription(description);

            itemModel.setLat(place.getGeometry().getLocation().getLat());
            itemModel.setLng(place.getGeometry().getLocation().getLng());
            placesList.add(itemModel);
        }
        return placesList;
    }

    private enum ResultType {
        SEARCH,
        NEARBY
    }

}

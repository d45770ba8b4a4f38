/*
 * Declares both sides of the location screen: IView, which LocationActivity implements to show
 * suggestions, progress, the chosen place and to request permission, and IPresenter, which takes
 * search text or a map point and turns geocoder results into title and description strings.
 */
package brabevel.social.ui.location;

import android.location.Address;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import brabevel.social.data.entity.location.LocationResultEntity;
import brabevel.social.model.PlaceItemModel;
import brabevel.social.ui.base.BasePresenter;
import brabevel.social.ui.base.BaseView;

public interface LocationContract {
    interface IView extends BaseView {

        void showAutocompleteList(List<PlaceItemModel> placeModels);

        void showLoadingMapIndicator(boolean isShowed);

        void setMarkerOnPlace(LatLng placeLatLng, LocationResultEntity locationResultEntity);

        void showPlaceByMarkerLocation();

        void requestLocationPermission();

    }

    interface IPresenter extends BasePresenter {

        /**
         * LocationActivity passes the trimmed search text and the map camera's centre.
         */
        void loadSearchPlacesList(String newText, LatLng myLocation);

        void loadNearbyPlace(LatLng markerLocation);

        /**
         * In LocationActivity each list comes from a Geocoder lookup capped at one Address.
         */
        String getTitleAddress(List<Address> fromLocation);

        String getDescriptionAddress(List<Address> fromLocation);

    }
}

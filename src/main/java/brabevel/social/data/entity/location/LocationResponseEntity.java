package brabevel.social.data.entity.location;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A Places web-service answer. It has no BaseResponseEntity envelope, and only the results
 * are read (its status is not).
 */
public class LocationResponseEntity {

    @SerializedName("results")
    private List<LocationResultEntity> results;

    public List<LocationResultEntity> getResults() {
        return results;
    }
}

package brabevel.social.data.entity.main_screens;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import brabevel.social.data.entity.EventEntity;

/**
 * The events feed (GET actions/): today's events and later ones.
 * The lists start empty: the repository appends every page to an instance it made itself.
 */
public class ActivityScreenEntity {

    @SerializedName("today")
    private List<EventEntity> today = new ArrayList<>();

    @SerializedName("later")
    private List<EventEntity> later = new ArrayList<>();

    public List<EventEntity> getToday() {
        return today;
    }

    public List<EventEntity> getLater() {
        return later;
    }
}

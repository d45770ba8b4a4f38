package brabevel.social.data.entity.main_screens;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import brabevel.social.data.entity.EventEntity;

/**
 * The "my activity" tab (GET events/): own active events, invitations, joined and past events.
 * The lists start empty: the repository appends every page to an instance it made itself.
 */
public class MyEventsScreenEntity {

    @SerializedName("active")
    private List<EventEntity> active = new ArrayList<>();

    @SerializedName("invited")
    private List<EventEntity> invited = new ArrayList<>();

    @SerializedName("joined")
    private List<EventEntity> joined = new ArrayList<>();

    @SerializedName("past")
    private List<EventEntity> past = new ArrayList<>();

    public List<EventEntity> getActive() {
        return active;
    }

    public List<EventEntity> getInvited() {
        return invited;
    }

    public List<EventEntity> getJoined() {
        return joined;
    }

    public List<EventEntity> getPast() {
        return past;
    }
}

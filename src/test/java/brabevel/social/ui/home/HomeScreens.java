package brabevel.social.ui.home;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.CompletionInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import brabevel.social.R;
import brabevel.social.data.entity.EventEntity;
import brabevel.social.data.entity.common.CategoryEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.domain.interactor.common_data.GetCategoriesUseCase;
import brabevel.social.domain.interactor.event.CreateUpdateEventUseCase;
import brabevel.social.domain.interactor.update_user.UpdateUserDataUseCase;
import brabevel.social.model.BaseModel;
import brabevel.social.model.HolderType;
import brabevel.social.testsupport.TestAccounts;
import brabevel.social.testsupport.UseCaseAnswer;
import brabevel.social.ui.base.recycler_delegate.ListDelegateAdapter;
import brabevel.social.ui.home.profile.ProfileTabFragment;
import brabevel.social.utils.TimeUtils;
import brabevel.social.widgets.event_description.EventDescriptionEditText;

import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen as the job tests drive it: a device at a place of its own (the server keeps the
 * events of every test of the run, so each test's events lie far from the others'), events made
 * as the add-event screen makes them, and the rows a page's list holds.
 */
public final class HomeScreens {

    private static final Random RANDOM = new Random();
    private static final List<ActivityController<HomeActivity>> HOMES = new ArrayList<>();

    private HomeScreens() {
    }

    /** A place some hundreds of miles from any other test's place: {latitude, longitude}. */
    public static double[] newPlace() {
        return new double[]{-60 + 120 * RANDOM.nextDouble(), -170 + 340 * RANDOM.nextDouble()};
    }

    /** Grants the location permissions and gives the GPS provider a fix at the place. */
    public static void placeDevice(double[] place) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(place[0]);
        location.setLongitude(place[1]);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /**
     * Starts Home as the launcher does, after closing the ones started before, and waits until its
     * pages are built. (Home listens on the app-wide event bus while it lives, and its pages share
     * counters, so an earlier Home left open would still answer.)
     */
    public static HomeActivity startHome() throws Exception {
        closeHomes();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                HomeActivity.getLaunchedIntent(RuntimeEnvironment.getApplication(), -1)).setup()
                .windowFocusChanged(true);
        HOMES.add(home);
        TestAccounts.waitUntil(() -> home.get().vpHome.getAdapter() != null);
        return home.get();
    }

    /**
     * Closes the Homes that startHome started; a test class calls it after each test. The answers
     * still on their way are let in first, as the pages' callbacks expect their views.
     */
    public static void closeHomes() throws Exception {
        long settled = System.currentTimeMillis() + 500;
        TestAccounts.waitUntil(() -> System.currentTimeMillis() > settled);
        List<ActivityController<HomeActivity>> homes = new ArrayList<>(HOMES);
        HOMES.clear();
        for (ActivityController<HomeActivity> home : homes) home.pause().stop().destroy();
    }

    public static <T extends Fragment> T page(HomeActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** Opens My activity as the profile page's "recent activity" row does. */
    public static void openMyActivity(HomeActivity home) throws Exception {
        home.findViewById(R.id.tab_profile).performClick();
        RecyclerView profile = page(home, ProfileTabFragment.class).getView().findViewById(R.id.rv_profile_list);
        TestAccounts.waitUntil(() -> profile.getAdapter().getItemCount() > 0);
        row(profile, profile.getAdapter().getItemCount() - 1).findViewById(R.id.tv_your_recent_activity).performClick();
        TestAccounts.waitUntil(() -> home.vpHome.getCurrentItem() == HomeFragmentStatePager.TAB_MY_ACTIVITY);
    }

    /** Makes a post (start and end are ignored) or an event as the signed-in user. */
    public static EventEntity create(String type, String description, long start, long end, double[] place)
            throws Exception {
        TimeUtils time = TimeUtils.getInstance();
        UseCaseAnswer<EventEntity> answer = new UseCaseAnswer<>();
        new CreateUpdateEventUseCase().buildUseCase(CreateUpdateEventUseCase.Params.forParams(type, description,
                time.getTimeFormatted(start, TimeUtils.Formatters.UTCFormat),
                time.getTimeFormatted(end, TimeUtils.Formatters.UTCFormat),
                place[1], place[0], 1, "Park", "1 Park Road", true), -1L, answer);
        if (answer.await().data == null) throw new AssertionError("not created: " + answer.message);
        return answer.data;
    }

    /** Saves the user's interests as the profile page does: the one category of that name. */
    public static void interestedIn(ProfileEntity me, String category) throws Exception {
        UseCaseAnswer<List<CategoryEntity>> categories = new UseCaseAnswer<>();
        new GetCategoriesUseCase().buildUseCase(false, false, categories);
        for (CategoryEntity each : categories.await().data) {
            if (each.getName().equals(category)) me.setCategories(Collections.singletonList(each));
        }
        UseCaseAnswer<Boolean> saved = new UseCaseAnswer<>();
        new UpdateUserDataUseCase().buildUseCase(me, saved);
        if (saved.await().data == null) throw new AssertionError("interests not saved");
    }

    /**
     * Types the text into a search field, takes the first suggestion as the keyboard offers it
     * (Robolectric reports the window as gone, so the field does not open its list itself), and
     * lets the 600 ms the feeds wait after the last key pass.
     */
    public static void pickTag(EventDescriptionEditText field, String typed) throws Exception {
        field.requestFocus();
        field.append(typed);
        TestAccounts.waitUntil(() -> field.getAdapter() != null && field.getAdapter().getCount() > 0);
        field.showDropDown();
        field.onCommitCompletion(new CompletionInfo(0, 0, (CharSequence) field.getAdapter().getItem(0)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    /** The row types of a list, in order. */
    public static List<HolderType> types(RecyclerView list) {
        List<HolderType> types = new ArrayList<>();
        for (Object item : ((ListDelegateAdapter<?>) list.getAdapter()).getData()) {
            types.add(((BaseModel) item).getType());
        }
        return types;
    }

    /** The section titles and the descriptions of the events and posts of a list, in order. */
    public static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (Object item : ((ListDelegateAdapter<?>) list.getAdapter()).getData()) {
            Object model = ((BaseModel) item).getModel();
            if (model instanceof EventEntity) texts.add(((EventEntity) model).getDescription());
            else if (model instanceof String) texts.add((String) model);
        }
        return texts;
    }

    /** Lays the list out in full, as the page's scroll view gives it all the height it needs. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}

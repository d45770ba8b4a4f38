package brabevel.social.ui.event;

import android.os.Looper;

import java.time.Duration;

import brabevel.social.data.entity.EventEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.data.source.home.profile.ProfileRemoteDataSource;
import brabevel.social.data.source.home.profile.ProfileRepository;
import brabevel.social.domain.interactor.GetProfileUseCase;
import brabevel.social.domain.interactor.event.CreateUpdateEventUseCase;
import brabevel.social.testsupport.TestAccounts;
import brabevel.social.testsupport.UseCaseAnswer;
import brabevel.social.utils.StorageUtil;
import brabevel.social.utils.TimeUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * Users and events for the event screen tests, made through the app's use cases.
 */
public final class EventTestSupport {

    public static final long HOUR = 3600_000L;

    private EventTestSupport() {
    }

    /**
     * Signs up a new user "name Test" and signs in as that user. The profile returned holds the
     * session for signIn.
     */
    public static ProfileEntity signUp(String name) throws Exception {
        ProfileEntity profile = TestAccounts.signUp(name, "Test");
        signIn(profile);
        return profile;
    }

    /**
     * Switches to the user's session and loads the profile as the home screen does, since the
     * event screens read the signed-in user from the profile cache.
     */
    public static void signIn(ProfileEntity profile) throws Exception {
        StorageUtil.storeAccessToken(profile.getSession());
        ProfileRepository.getInstance(ProfileRemoteDataSource.getInstance()).updateUserData();
        UseCaseAnswer<ProfileEntity> loaded = new UseCaseAnswer<>();
        new GetProfileUseCase().buildUseCase(loaded);
        if (loaded.await().data == null) throw new AssertionError("no profile: " + loaded.message);
    }

    /**
     * Creates an event starting and ending at the given offsets from now (a post takes no
     * dates), at Riverside Playground, showing its place.
     */
    public static EventEntity create(String type, String description, long startIn, long endIn) throws Exception {
        long now = System.currentTimeMillis();
        return createAt(type, description, now + startIn, now + endIn);
    }

    /** Creates an event from start to end (times in milliseconds). */
    public static EventEntity createAt(String type, String description, long start, long end) throws Exception {
        boolean event = CreateUpdateEventUseCase.EVENT_TYPE.equals(type);
        UseCaseAnswer<EventEntity> created = new UseCaseAnswer<>();
        new CreateUpdateEventUseCase().buildUseCase(CreateUpdateEventUseCase.Params.forParams(type, description,
                event ? utc(start) : null, event ? utc(end) : null, -0.1231, 51.5042, 2,
                "Riverside Playground", "12 Embankment Walk, London", true), -1L, created);
        if (created.await().data == null) throw new AssertionError("not created: " + created.message);
        return created.data;
    }

    /** Waits in real time, as the server keeps it, until a second after the event's end. */
    public static void sleepPastEnd(EventEntity event) throws InterruptedException {
        long end = TimeUtils.getInstance().getDateFromString(event.getEndDate(), TimeUtils.Formatters.UTCFormat).getTime();
        Thread.sleep(Math.max(0, end + 1000 - System.currentTimeMillis()));
    }

    /** Runs what is due on the main looper in the next moments: delayed posts, layout and drawing. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static String utc(long time) {
        return TimeUtils.getInstance().getTimeFormatted(time, TimeUtils.Formatters.UTCFormat);
    }
}

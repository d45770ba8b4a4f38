/*
 * Opens UserProfileActivity as a second signed-in user against the backend. Each test signs up
 * accounts through TestAccounts and switches the acting user by storing that account's session
 * token. It then calls open(), which loads the viewer's own profile before building the screen.
 * The first test fills one profile and reads the rendered list back as plain text. The second
 * walks a contact through message, report, remove and block, then opens the blocker's profile as
 * the blocked user. Helpers poll the server's contact and block lists until each change shows
 * there.
 */
package brabevel.social.ui.user_profile;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import brabevel.social.R;
import brabevel.social.data.entity.contacts.ContactEntity;
import brabevel.social.data.entity.messages.DialogEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.data.source.home.profile.ProfileRemoteDataSource;
import brabevel.social.data.source.home.profile.ProfileRepository;
import brabevel.social.domain.interactor.GetProfileUseCase;
import brabevel.social.domain.interactor.common_data.GetContactsListUseCase;
import brabevel.social.domain.interactor.contact.GetBlockedUsersUseCase;
import brabevel.social.domain.interactor.event.CreateUpdateEventUseCase;
import brabevel.social.domain.interactor.update_user.UpdateUserDataUseCase;
import brabevel.social.model.BaseModel;
import brabevel.social.model.HolderType;
import brabevel.social.testsupport.TestAccounts;
import brabevel.social.testsupport.UseCaseAnswer;
import brabevel.social.ui.base.recycler_delegate.ListDelegateAdapter;
import brabevel.social.ui.chat.ChatActivity;
import brabevel.social.ui.event.EventTestSupport;
import brabevel.social.utils.StorageUtil;

import static android.os.Looper.getMainLooper;
import static brabevel.social.testsupport.TestAccounts.waitUntil;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Another user's profile against the replacement backend, as a second signed-in user sees it.
 */
@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {

    @Test
    public void profile_showsAboutInterestsAndActiveEvents_andSendsAContactRequest() throws Exception {
        // update() names no account, so each call sits right after the signUp of the account it
        // fills.
        ProfileEntity bea = TestAccounts.signUp("Bea", "Host");
        update("{\"name\":\"Bea\",\"last_name\":\"Host\",\"profession\":\"Nurse\",\"location\":\"Leeds\","
                + "\"address\":\"York\",\"marital_status\":\"Married\",\"kids\":[{\"gender\":\"Male\","
                + "\"birth_date\":\"2015-01-01\"}],\"pets\":[{\"id\":1},{\"id\":2}],"
                + "\"categories\":[{\"id\":2},{\"id\":7}]}");
        // Created while Bea is the acting user and before Mia signs up, so the event is Bea's and
        // belongs in her active events.
        EventTestSupport.create(CreateUpdateEventUseCase.EVENT_TYPE, "Picnic in the park", 3_600_000, 7_200_000);
        ProfileEntity me = TestAccounts.signUp("Mia", "Viewer");
        // Bea has interests 2 and 7 and Mia has 7 and 13, so exactly one of Bea's two interests is
        // shared.
        update("{\"name\":\"Mia\",\"last_name\":\"Viewer\",\"categories\":[{\"id\":7},{\"id\":13}]}");

        UserProfileActivity screen = open(me, bea);
        // The active-events header is the cue that the list holds its later rows; the texts are
        // then read once.
        waitUntil(() -> texts(screen).contains("BEA'S ACTIVE EVENTS"));
        List<String> texts = texts(screen);
        // The kid's birth date is 1 January, so this plain year difference equals the age on every
        // day of the year and does not depend on the run date.
        int age = Calendar.getInstance().get(Calendar.YEAR) - 2015;
        for (String row : new String[]{"Nurse", "From Leeds", "Lives in York", "Married",
                "Son, " + age + " years old", "Dog, Cat", "What Bea Enjoys", "Football", "Hiking"}) {
            assertTrue(row + " in " + texts, texts.contains(row));
        }
        // Checked on the joined string rather than the list, so a row whose text only contains the
        // title also matches.
        assertTrue(texts.toString(), texts.toString().contains("Picnic in the park"));
        // The avatar's ring: one shared interest (Hiking's colour), one not.
        ProfileEntity shown = (ProfileEntity) model(screen, HolderType.CATEGORIES_HOLDER).getModel();
        // getColorsMap counts the shown user's interests per colour: one under the shared
        // interest's colour and one under white.
        assertEquals(Integer.valueOf(1), shown.getColorsMap().get("#66BB6A"));
        assertEquals(Integer.valueOf(1), shown.getColorsMap().get("#ffffff"));

        // The add icon shows for a non-contact and is hidden once the request toast appears.
        assertEquals(View.VISIBLE, screen.ivAddContact.getVisibility());
        screen.ivAddContact.performClick();
        waitUntil(() -> "Request to Bea Host has been sent".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.ivAddContact.getVisibility());
    }

    @Test
    public void contact_messageReportRemoveAndBlock_andTheBlockedUserIsTold() throws Exception {
        ProfileEntity bea = TestAccounts.signUp("Bea", "Contact");
        ProfileEntity me = TestAccounts.signUp("Mia", "Contact");
        // Mia sends the request, then the token switches to Bea so accept runs as Bea; after this
        // the two are contacts.
        TestAccounts.request(me, bea);
        StorageUtil.storeAccessToken(bea.getSession());
        TestAccounts.accept(me);

        UserProfileActivity screen = open(me, bea);
        waitUntil(() -> screen.ivSendMessage.getVisibility() == View.VISIBLE);
        screen.ivSendMessage.performClick();
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // A positive dialog id shows the chat was opened with a conversation the server knows.
        DialogEntity dialog = chat.getParcelableExtra("DIALOG_ENTITY_PARAM");
        assertTrue(dialog.getId() > 0);

        shadowOf(screen).clickMenuItem(R.id.report_user);
        android.app.Dialog report = ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.et_details)).setText("Spam");
        report.findViewById(R.id.tv_suggest_category).performClick();
        // The thank-you toast is asserted with no wait, so the report dialog shows it as soon as
        // the send view is clicked.
        assertEquals("Thanks for your help!", ShadowToast.getTextOfLatestToast());

        shadowOf(screen).clickMenuItem(R.id.remove_contact_user);
        // The toast and the add icon change right away, while the server's contact list is polled
        // separately until it empties.
        assertEquals("The contact has been removed.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.ivAddContact.getVisibility());
        waitUntil(() -> contacts().isEmpty());

        shadowOf(screen).clickMenuItem(R.id.block_user_item);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm button posted to the main looper before the toast is read.
        shadowOf(getMainLooper()).idle();
        assertEquals("The user has been blocked.", ShadowToast.getTextOfLatestToast());
        // The screen says so before it asks the server.
        waitUntil(() -> blockedUsers().size() == 1);

        // Bea opens Mia's profile from a push with the app cold: no own profile cached yet.
        StorageUtil.storeAccessToken(bea.getSession());
        // Emptying the cached own profile reproduces a cold start, so the screen has to cope with
        // no viewer profile.
        ProfileRepository.getInstance(ProfileRemoteDataSource.getInstance()).setProfileData(null);
        UserProfileActivity blocked = Robolectric.buildActivity(UserProfileActivity.class,
                UserProfileActivity.getLaunchedIntent(getApplication(), me.getId(), true)).setup().get();
        waitUntil(UserProfileActivityTest::blockedDialogShown);
        // After the blocked dialog appears, the message icon stays hidden for the blocked user.
        assertEquals(View.GONE, blocked.ivSendMessage.getVisibility());
    }

    // --- helpers

    private static boolean blockedDialogShown() {
        // getLatestDialog may be null or the earlier report dialog, so the type is checked before
        // the message view is looked up.
        if (!(ShadowDialog.getLatestDialog() instanceof AlertDialog)) return false;
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message != null && "This user has blocked you".contentEquals(message.getText());
    }

    private static void update(String profileJson) throws Exception {
        UseCaseAnswer<Boolean> updated = new UseCaseAnswer<>();
        new UpdateUserDataUseCase().buildUseCase(new Gson().fromJson(profileJson, ProfileEntity.class), updated);
        // A false or missing result fails the test during setup, before any screen is opened.
        assertEquals(Boolean.TRUE, updated.await().data);
    }

    /** Opens other's profile as viewer, with the viewer's own profile fresh in the cache. */
    private static UserProfileActivity open(ProfileEntity viewer, ProfileEntity other) throws Exception {
        // The token is stored first so that both the refresh and the profile fetch act for the
        // viewer. Awaiting the fetch keeps the activity from being built before the viewer's
        // profile is in.
        StorageUtil.storeAccessToken(viewer.getSession());
        ProfileRepository.getInstance(ProfileRemoteDataSource.getInstance()).updateUserData();
        UseCaseAnswer<ProfileEntity> own = new UseCaseAnswer<>();
        new GetProfileUseCase().buildUseCase(own);
        own.await();
        return Robolectric.buildActivity(UserProfileActivity.class, UserProfileActivity.getLaunchedIntent(
                getApplication(), other.getId(), false)).setup().get();
    }

    private static List<ProfileEntity> blockedUsers() throws Exception {
        UseCaseAnswer<List<ProfileEntity>> answer = new UseCaseAnswer<>();
        // Each call asks the server afresh, which is what lets waitUntil poll the block list.
        new GetBlockedUsersUseCase().buildUseCase(20, 0, answer);
        return answer.await().data;
    }

    private static List<ContactEntity> contacts() throws Exception {
        UseCaseAnswer<List<ContactEntity>> answer = new UseCaseAnswer<>();
        new GetContactsListUseCase().buildUseCase(true, answer);
        return answer.await().data;
    }

    @SuppressWarnings("unchecked")
    private static BaseModel model(UserProfileActivity screen, HolderType type) {
        // Returns the first model of the given type. The AssertionError makes a missing row fail
        // as a test failure rather than a null dereference.
        for (BaseModel model : ((ListDelegateAdapter<BaseModel>) screen.rvProfileList.getAdapter()).getData()) {
            if (model.getType() == type) return model;
        }
        throw new AssertionError("no " + type);
    }

    /** Every text the profile list shows, laid out tall enough to hold all its rows. */
    private static List<String> texts(UserProfileActivity screen) {
        // Exact 720 by 6000 pixel specs make the RecyclerView bind rows that the default test
        // window would leave unbound; anything laid out past 6000 pixels is still not read.
        screen.rvProfileList.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        screen.rvProfileList.layout(0, 0, 720, 6000);
        List<String> texts = new ArrayList<>();
        collect(screen.rvProfileList, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Depth-first, parent before children, collecting only visible TextViews. Hidden rows drop
        // out, while EditTexts, being TextViews, are included.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

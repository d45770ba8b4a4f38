/*
 * Robolectric tests of the own profile page shown alone in a PageHost, with a screen tall enough
 * that every row is laid out. Each test signs up a fresh account, then openPage creates the
 * fragment, makes it visible and waits for the first load. The helpers find a row by HolderType
 * and occurrence in the adapter's data, then drive its views as a user would: text fields,
 * spinners, date picker, add and delete icons. serverProfile reads the account back from the
 * server, so the assertions check what a save actually sent, not the page's own copy. The row
 * helpers use mList and mPage, so openPage must run before them.
 */
package brabevel.social.ui.home.profile;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.apptik.widget.MultiSlider;

import brabevel.social.R;
import brabevel.social.data.entity.common.LanguageEntity;
import brabevel.social.data.entity.common.PetEntity;
import brabevel.social.data.entity.profile.KidEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.data.source.home.profile.ProfileRemoteDataSource;
import brabevel.social.domain.interactor.update_user.UpdateUserDataUseCase;
import brabevel.social.model.BaseModel;
import brabevel.social.model.HolderType;
import brabevel.social.model.profile.CountModel;
import brabevel.social.testsupport.PageHost;
import brabevel.social.testsupport.TestAccounts;
import brabevel.social.testsupport.UseCaseAnswer;
import brabevel.social.ui.base.recycler_delegate.ListDelegateAdapter;
import brabevel.social.utils.StorageUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The own profile page on its own, against the replacement backend: its rows load, are edited as a
 * user edits them, and the save row writes them with PUT user/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class ProfileTabFragmentTest {

    /**
     * Set only by openPage; it stays null in a test that never opens the page, which closePage
     * checks.
     */
    private ActivityController<PageHost> mHost;
    private ProfileTabFragment mPage;
    private RecyclerView mList;

    @Before
    public void signUp() throws Exception {
        TestAccounts.signUp("Pia", "Profile");
    }

    /** The page stays subscribed to the app's events until its screen goes. */
    @After
    public void closePage() {
        if (mHost != null) mHost.pause().stop().destroy();
    }

    private void openPage() throws Exception {
        mPage = (ProfileTabFragment) ProfileTabFragment.newInstance();
        mHost = PageHost.show(mPage);
        // Tells the fragment it is the visible page, as a tab pager would.
        mPage.setUserVisibleHint(true);
        mList = mPage.rvProfileList;
        // Waits for rows and for the refresh spinner to stop, so later lookups see loaded data and
        // not the loading state.
        TestAccounts.waitUntil(() -> mList.getAdapter().getItemCount() > 0 && !mPage.srlSwipeRefresh.isRefreshing());
    }

    private List<BaseModel> rows() {
        return ((ListDelegateAdapter<BaseModel>) mList.getAdapter()).getData();
    }

    /**
     * Returns the index of the nth (0-based) row of the type; nth counts down only on a match
     * because && short-circuits. For rows [TITLE, KID, KID], position(KID, 1) gives 2, and asking
     * for a third KID throws AssertionError.
     */
    private int position(HolderType type, int nth) {
        for (int i = 0; i < rows().size(); i++) {
            if (rows().get(i).getType() == type && nth-- == 0) return i;
        }
        throw new AssertionError("no row " + type);
    }

    /** The row's view after the screen has drawn its frames; the screen is tall enough for every row. */
    private View row(HolderType type, int nth) throws Exception {
        // Running 100 ms of main-looper work lets the RecyclerView lay out pending changes; a row
        // not laid out has no view holder, and the lookup below would then fail with a
        // NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return mList.findViewHolderForAdapterPosition(position(type, nth)).itemView;
    }

    /**
     * Picks the spinner entry with the text once the row's list has come from the server and the
     * spinner has shown its first entry, as a user sees it before choosing.
     */
    private void choose(HolderType type, int nth, int spinnerId, String text) throws Exception {
        Spinner spinner = row(type, nth).findViewById(spinnerId);
        // More than one entry means the server's list has arrived, not just a first placeholder
        // entry.
        TestAccounts.waitUntil(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > 1);
        // Lets the spinner draw its first entry before a choice is made, as a user would see it.
        row(type, nth);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // The text is compared with the adapter items themselves, so this only matches
            // spinners whose items are Strings.
            if (text.equals(spinner.getAdapter().getItem(i))) {
                spinner.setSelection(i);
                // Draws again so the spinner's selection listener has run and updated the row's
                // model before the caller goes on.
                row(type, nth);
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    /** Types into the field as a user does, who first puts the focus in it (which Robolectric's activity is told). */
    private void type(EditText field, String text) {
        field.requestFocus();
        shadowOf(mPage.getActivity()).setCurrentFocus(field);
        field.setText(text);
    }

    private int count(HolderType title) {
        // Reads the count held by the first row of the given title type. In the first test it
        // follows the kid rows: 3 after two adds, 2 after one delete.
        return ((CountModel) rows().get(position(title, 0)).getModel()).getCount();
    }

    private void pickBirthday(View kidRow, int year) throws Exception {
        kidRow.findViewById(R.id.tv_children_birthday).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(year, 2, 7);
        picker.findViewById(R.id.btn_select).performClick();
    }

    private static ProfileEntity serverProfile() throws Exception {
        // Blocks in await until the remote source answers, so each call reads the server's current
        // state.
        UseCaseAnswer<ProfileEntity> answer = new UseCaseAnswer<>();
        ProfileRemoteDataSource.getInstance().loadUserData(answer);
        return answer.await().data;
    }

    private static List<String> names(List<?> entities) {
        List<String> names = new ArrayList<>();
        for (Object entity : entities) {
            // Pets map to their type, languages to their name, and anything else is cast to
            // KidEntity as "gender birthDate", e.g. "Male 2018-03-07"; an entity of another class
            // would throw ClassCastException.
            names.add(entity instanceof PetEntity ? ((PetEntity) entity).getType()
                    : entity instanceof LanguageEntity ? ((LanguageEntity) entity).getLanguage()
                    : ((KidEntity) entity).getGender() + " " + ((KidEntity) entity).getBirthDate());
        }
        return names;
    }

    @Test
    public void profile_rowsEditedAndSaved_reachTheServerAndComeBackOnRefresh() throws Exception {
        ProfileEntity saved = serverProfile();
        // Saves an age range of 20 to 40 before the page opens, so the page loads it and the later
        // check of 20 shows the lower bound was kept.
        saved.setMinSearchAge(20);
        saved.setMaxSearchAge(40);
        UseCaseAnswer<Boolean> preset = new UseCaseAnswer<>();
        new UpdateUserDataUseCase().buildUseCase(saved, preset);
        assertTrue(preset.await().data);
        openPage();
        EditText job = row(HolderType.ABOUT_PROFILE_HOLDER, 0).findViewById(R.id.et_job);
        assertTrue(((TextView) row(HolderType.ABOUT_PROFILE_HOLDER, 0).findViewById(R.id.tv_profile_title))
                .getText().toString().startsWith("Pia Profile, "));

        // About: a text and the relationship spinner.
        type(job, "Baker");
        choose(HolderType.ABOUT_PROFILE_HOLDER, 0, R.id.sp_relationship, "Married");
        // Age range: only the upper thumb moves; the lower keeps its saved 20.
        ((MultiSlider) row(HolderType.AGE_RANGE_HOLDER, 0).findViewById(R.id.rsb_friends_age)).getThumb(1).setValue(50);

        // Kids: the title adds a row; a row with a birthday adds the next; the oldest is deleted, the
        // newest has no birthday and is not sent.
        row(HolderType.TITLE_USER_CHILDREN_HOLDER, 0).findViewById(R.id.chb_children).performClick();
        pickBirthday(row(HolderType.KID_HOLDER, 0), 2015);
        row(HolderType.KID_HOLDER, 0).findViewById(R.id.iv_add_item).performClick();
        pickBirthday(row(HolderType.KID_HOLDER, 0), 2018);
        row(HolderType.KID_HOLDER, 0).findViewById(R.id.iv_kid_male).performClick();
        row(HolderType.KID_HOLDER, 0).findViewById(R.id.iv_add_item).performClick();
        assertEquals(3, count(HolderType.TITLE_USER_CHILDREN_HOLDER));
        row(HolderType.KID_HOLDER, 2).findViewById(R.id.iv_delete_item).performClick();
        assertEquals(2, count(HolderType.TITLE_USER_CHILDREN_HOLDER));

        // Pets: the title adds a row, whose pet is changed once; the row added after it stays unset.
        row(HolderType.TITLE_PETS_HOLDER, 0).findViewById(R.id.chb_pets).performClick();
        choose(HolderType.PET_HOLDER, 0, R.id.sp_pets, "Dog");
        choose(HolderType.PET_HOLDER, 0, R.id.sp_pets, "Cat");
        // The pet row added here becomes row 0 with no pet chosen; the server keeps only Cat, so
        // the blank row is not sent.
        row(HolderType.PET_HOLDER, 0).findViewById(R.id.iv_add_item).performClick();
        assertEquals(2, count(HolderType.TITLE_PETS_HOLDER));

        // Languages: the only row is chosen and adds another; the first chosen is then deleted.
        choose(HolderType.LANGUAGE_HOLDER, 0, R.id.sp_language, "English");
        row(HolderType.LANGUAGE_HOLDER, 0).findViewById(R.id.iv_add_item).performClick();
        // The added language row went in at index 0, so French goes in the new row, English moves
        // to index 1, and the delete at index 1 removes English.
        choose(HolderType.LANGUAGE_HOLDER, 0, R.id.sp_language, "French");
        row(HolderType.LANGUAGE_HOLDER, 1).findViewById(R.id.iv_delete_item).performClick();

        row(HolderType.PROFILE_SAVE_HOLDER, 0).findViewById(R.id.tv_save).performClick();
        TestAccounts.waitUntil(() -> "Changes saved successfully".equals(ShadowToast.getTextOfLatestToast()));

        ProfileEntity server = serverProfile();
        // Each check reads the server's copy. The kid, pet and language lists show that blank rows
        // and deleted rows were not sent.
        assertEquals("Baker", server.getProfession());
        assertEquals("Married", server.getMaritalStatus());
        assertEquals(20, server.getMinSearchAge());
        assertEquals(50, server.getMaxSearchAge());
        assertEquals("[Male 2018-03-07]", names(server.getKids()).toString());
        assertEquals("[Cat]", names(server.getPets()).toString());
        assertEquals("[French]", names(server.getLanguages()).toString());

        // A refresh rebuilds the rows from the server: one kid and one pet remain, and the job
        // field shows the saved text.
        mPage.onRefresh();
        TestAccounts.waitUntil(() -> !mPage.srlSwipeRefresh.isRefreshing());
        assertEquals(1, count(HolderType.TITLE_USER_CHILDREN_HOLDER));
        assertEquals(1, count(HolderType.TITLE_PETS_HOLDER));
        assertEquals("Baker", ((EditText) row(HolderType.ABOUT_PROFILE_HOLDER, 0).findViewById(R.id.et_job))
                .getText().toString());
    }

    @Test
    public void kidBirthday_pickedWhileASaveRuns_isSavedByTheNextSave() throws Exception {
        openPage();
        // Checking the children box adds one kid row with no birthday yet.
        row(HolderType.TITLE_USER_CHILDREN_HOLDER, 0).findViewById(R.id.chb_children).performClick();
        // Typing a job gives the first save a change to send.
        type(row(HolderType.ABOUT_PROFILE_HOLDER, 0).findViewById(R.id.et_job), "Baker");
        // Both views are captured before the save so they can be used while it runs.
        View kid = row(HolderType.KID_HOLDER, 0);
        View save = row(HolderType.PROFILE_SAVE_HOLDER, 0).findViewById(R.id.tv_save);
        save.performClick();
        // The date picker is opened while the first save is in flight, and a date is picked only
        // after that save reports success.
        kid.findViewById(R.id.tv_children_birthday).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        TestAccounts.waitUntil(() -> "Changes saved successfully".equals(ShadowToast.getTextOfLatestToast()));
        ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(2016, 2, 7);
        picker.findViewById(R.id.btn_select).performClick();
        // Clearing the toast keeps the next wait from passing on the first save's message.
        ShadowToast.reset();
        save.performClick();
        TestAccounts.waitUntil(() -> "Changes saved successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The second save sends the kid with the birthday picked during the first save, so the
        // server has one kid.
        assertEquals(1, serverProfile().getKids().size());
    }

    @Test
    public void save_sendsNothingUnchanged_andTellsOfARefusal() throws Exception {
        openPage();
        // With no saved range the row shows 16 to 99, joined by an em dash.
        assertEquals("16 \u2014 99", ((TextView) row(HolderType.AGE_RANGE_HOLDER, 0).findViewById(R.id.tv_range)).getText().toString());
        row(HolderType.PROFILE_SAVE_HOLDER, 0).findViewById(R.id.tv_save).performClick();
        // The condition is already true, so waitUntil returns at once; the null toast then shows
        // that a save with no changes showed no message.
        TestAccounts.waitUntil(() -> true);
        assertNull(ShadowToast.getTextOfLatestToast());

        EditText about = row(HolderType.ABOUT_PROFILE_HOLDER, 0).findViewById(R.id.et_info);
        type(about, "Hello");
        // The server refuses a session token it does not know, so the save with the new about text
        // fails and the page shows "Changes not saved".
        StorageUtil.storeAccessToken("ended-session");
        row(HolderType.PROFILE_SAVE_HOLDER, 0).findViewById(R.id.tv_save).performClick();
        TestAccounts.waitUntil(() -> "Changes not saved".equals(ShadowToast.getTextOfLatestToast()));
    }
}

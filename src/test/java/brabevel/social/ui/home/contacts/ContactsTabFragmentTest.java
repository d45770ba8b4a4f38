/*
 * Drives the contacts page the way the home pager does, hosting a ContactsTabFragment in a
 * PageHost against a backend where each test signs up real accounts and sends requests between
 * them. Each test builds its relations, stores the viewing user's token, and then openPage saves
 * that profile and waits for the first load. Assertions read the adapter's BaseModel rows through
 * names and titlePosition, and the laid-out row views through text and row. The contacts
 * repository singleton is destroyed before and after every test, so one test's cached pages never
 * reach the next.
 */
package brabevel.social.ui.home.contacts;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import brabevel.social.R;
import brabevel.social.data.entity.contacts.ContactEntity;
import brabevel.social.data.entity.main_screens.ContactsScreenEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.data.source.home.contacts.ContactsScreenRepository;
import brabevel.social.data.source.home.profile.ProfileRepository;
import brabevel.social.data.source.home.profile.ProfileRemoteDataSource;
import brabevel.social.domain.interactor.main_screens.GetContactsScreenDataUseCase;
import brabevel.social.model.BaseModel;
import brabevel.social.model.HolderType;
import brabevel.social.model.eventbus_models.ContactApprovedModel;
import brabevel.social.testsupport.PageHost;
import brabevel.social.testsupport.TestAccounts;
import brabevel.social.testsupport.UseCaseAnswer;
import brabevel.social.ui.add_contact.AddContactActivity;
import brabevel.social.ui.base.recycler_delegate.ListDelegateAdapter;
import brabevel.social.utils.StorageUtil;

import static android.os.Looper.getMainLooper;
import static brabevel.social.testsupport.TestAccounts.accept;
import static brabevel.social.testsupport.TestAccounts.request;
import static brabevel.social.testsupport.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The contacts page on its own host, as the home pager shows it, against the replacement backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTabFragmentTest {

    /**
     * Null until openPage runs, and set back to null when a test destroys the host itself, so
     * closePage does not tear it down twice.
     */
    private ActivityController<PageHost> mHost;
    private ContactsTabFragment mPage;

    @Before
    public void forgetTheLastUsersPages() {
        // The app keeps the page cache for the process; each test is a user on a fresh start.
        ContactsScreenRepository.destroyInstance();
    }

    @After
    public void closePage() {
        // The page leaves the event bus only when destroyed.
        if (mHost != null) mHost.pause().stop().destroy();
        // Runs again after the page is gone, so a page loaded during this test leaves nothing
        // cached for the next one.
        ContactsScreenRepository.destroyInstance();
    }

    @Test
    public void page_listsRequestsThenContactsWithCounts_pagesSearchesAndOpensAddContact() throws Exception {
        // Twelve accounts, OtherA to OtherL, each send Mia a request. Her token is stored before
        // the two accepts because accept names only the sender. That leaves ten requests and two
        // contacts, OtherK and OtherL.
        ProfileEntity me = TestAccounts.signUp("Mia", "Page");
        List<ProfileEntity> others = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            others.add(TestAccounts.signUp("Other" + (char) ('A' + i), "Page"));
            request(others.get(i), me);
        }
        StorageUtil.storeAccessToken(me.getSession());
        accept(others.get(10));
        accept(others.get(11));

        openPage(me);
        // The first load holds the Requests title plus the ten requests, 11 rows in all; the
        // contacts section arrives only with the next page.
        assertEquals(11, mPage.rvContacts.getAdapter().getItemCount());
        assertEquals("Requests (10)", text(0));

        RecyclerView list = mPage.rvContacts;
        // Scrolling to the last row loads the next page. Afterwards the twelve names across both
        // sections must all differ, so no person is listed twice.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil(() -> names(HolderType.CONTACT_HOLDER).size() == 2);
        List<String> all = names(HolderType.CONTACT_REQUEST_HOLDER);
        all.addAll(names(HolderType.CONTACT_HOLDER));
        assertEquals(12, new HashSet<>(all).size());
        assertEquals("Contacts (2)", text(titlePosition(HolderType.TITLE_CONTACT_HOLDER)));

        mPage.svSearchContact.setIconified(false);
        // Typing "Other" and then "OtherL" checks that only the last query is searched. At 400 ms
        // nothing has changed and all ten requests still show; by 500 ms the "OtherL" search
        // leaves a single contact and no requests.
        mPage.svSearchContact.setQuery("Other", false);
        mPage.svSearchContact.setQuery("OtherL", false);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(10, names(HolderType.CONTACT_REQUEST_HOLDER).size());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        waitUntil(() -> names(HolderType.CONTACT_HOLDER).size() == 1
                && names(HolderType.CONTACT_REQUEST_HOLDER).isEmpty());
        assertEquals("OtherL Page", names(HolderType.CONTACT_HOLDER).get(0));

        // ButterKnife's click guard is static: a click in an earlier test whose re-enable post
        // was dropped with that test's looper would swallow this one.
        Field guard = DebouncingOnClickListener.class.getDeclaredField("enabled");
        guard.setAccessible(true);
        guard.setBoolean(null, true);
        // Opening add-contact is checked through the next started activity recorded on the host.
        mPage.getView().findViewById(R.id.iv_add_contact).performClick();
        assertEquals(AddContactActivity.class.getName(),
                shadowOf(mPage.getActivity()).getNextStartedActivity().getComponent().getClassName());

        // The page closed while a typed search still waits out its 500 ms: the search goes with it.
        mPage.svSearchContact.setQuery("OtherA", false);
        // Destroying here instead of in closePage lets the 600 ms idle run past the pending
        // search's 500 ms with no page left; the test passes only if nothing fails then.
        mHost.pause().stop().destroy();
        mHost = null;
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void rows_acceptDeclineSubscribeAndBlock_changeTheListAndTheServer() throws Exception {
        // Bob, Carl and Dora each ask Mia, and Mia accepts only Dora, so the page opens with two
        // requests and one contact.
        ProfileEntity me = TestAccounts.signUp("Mia", "Rows");
        ProfileEntity bob = TestAccounts.signUp("Bob", "Rows");
        request(bob, me);
        ProfileEntity carl = TestAccounts.signUp("Carl", "Rows");
        request(carl, me);
        ProfileEntity dora = TestAccounts.signUp("Dora", "Rows");
        request(dora, me);
        StorageUtil.storeAccessToken(me.getSession());
        accept(dora);

        openPage(me);
        assertEquals("Requests (2)", text(0));
        // Accepting Bob and declining Carl empties the requests section. The Contacts title moves
        // up to position 0, and the list becomes that title, Dora and Bob.
        row("Bob Rows").findViewById(R.id.tv_accept).performClick();
        row("Carl Rows").findViewById(R.id.tv_decline).performClick();
        assertEquals("Contacts (2)", text(0));
        assertEquals(3, mPage.rvContacts.getAdapter().getItemCount());

        // The subscribe button toggles: the first click turns notifications on and the second
        // turns them off, each confirmed by its toast.
        row("Dora Rows").findViewById(R.id.iv_subscribe).performClick();
        waitUntil(() -> "You will be notified about this contact.".equals(ShadowToast.getTextOfLatestToast()));
        row("Dora Rows").findViewById(R.id.iv_subscribe).performClick();
        waitUntil(() -> "You will no longer be notified about this contact.".equals(ShadowToast.getTextOfLatestToast()));
        // Blocking goes through a confirmation dialog; after its positive button Dora's row
        // leaves, leaving only the title and Bob.
        row("Dora Rows").findViewById(R.id.tv_block).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Contacts (1)", text(0));
        assertEquals(2, mPage.rvContacts.getAdapter().getItemCount());

        // What the server now holds: Bob a contact, Carl and Dora gone.
        waitUntil(() -> {
            // "Rows" is the last name shared by every account in this test. The server may apply
            // the clicks' changes after they return, hence the wait.
            ContactsScreenEntity relations = relations();
            return relations.getRequests().isEmpty() && relations.getContacts().size() == 1
                    && relations.getContacts().get(0).getId().equals(bob.getId());
        });
        // A pull-to-refresh reloads from the server and must show the same single contact that the
        // local edits left.
        mPage.onRefresh();
        waitUntil(() -> !mPage.srlSwipeRefresh.isRefreshing());
        assertEquals("[Bob Rows]", names(HolderType.CONTACT_HOLDER).toString());
        assertEquals(2, rows().size());
    }

    @Test
    public void push_requestAndApproval_addOrReplaceTheirRows() throws Exception {
        // Eve's request is accepted before the page opens, so the page starts with one contact.
        ProfileEntity me = TestAccounts.signUp("Mia", "Push");
        ProfileEntity eve = TestAccounts.signUp("Eve", "Push");
        request(eve, me);
        StorageUtil.storeAccessToken(me.getSession());
        accept(eve);
        openPage(me);
        assertEquals("Contacts (1)", text(0));

        // A request from a listed contact (who removed and asked again) takes the contact's place.
        ProfileEntity finn = TestAccounts.signUp("Finn", "Push");
        StorageUtil.storeAccessToken(me.getSession());
        // Pushes arrive as events on the default bus, and a ContactEntity built from push-style
        // JSON counts as an incoming request. Eve's push comes from someone already listed as a
        // contact and replaces her contact row; Finn's push adds a new row.
        EventBus.getDefault().post(new Gson().fromJson("{\"id\":" + eve.getId()
                + ",\"name\":\"Eve\",\"last_name\":\"Push\",\"categories\":[]}", ContactEntity.class));
        EventBus.getDefault().post(new Gson().fromJson("{\"id\":" + finn.getId()
                + ",\"name\":\"Finn\",\"last_name\":\"Push\",\"categories\":[]}", ContactEntity.class));
        // Runs the main looper's queued work before the checks.
        shadowOf(getMainLooper()).idle();
        assertEquals("Requests (2)", text(0));
        assertTrue(names(HolderType.CONTACT_HOLDER).isEmpty());
        // With no contacts left, the Contacts title is removed as well, so titlePosition finds
        // none.
        assertEquals(-1, titlePosition(HolderType.TITLE_CONTACT_HOLDER));

        ProfileEntity gus = TestAccounts.signUp("Gus", "Push");
        StorageUtil.storeAccessToken(me.getSession());
        // The approval event carries only Gus's id, yet his full name must appear, which is why
        // the check waits.
        EventBus.getDefault().post(new ContactApprovedModel(gus.getId()));
        waitUntil(() -> names(HolderType.CONTACT_HOLDER).contains("Gus Push"));
        assertEquals("Contacts (1)", text(titlePosition(HolderType.TITLE_CONTACT_HOLDER)));

        // Removed from the profile screen: the row and its section go.
        EventBus.getDefault().post(gus);
        // Checked straight after the post with no idling. The three rows left are the Requests
        // title, Eve and Finn, so the empty state stays hidden.
        assertEquals(-1, titlePosition(HolderType.TITLE_CONTACT_HOLDER));
        assertEquals(3, rows().size());
        assertFalse(mPage.llEmptyState.getVisibility() == View.VISIBLE);
    }

    // --- helpers

    private void openPage(ProfileEntity me) throws Exception {
        // HomeActivity has the own profile before it builds its pages.
        StorageUtil.storeAccessToken(me.getSession());
        ProfileRepository.getInstance(ProfileRemoteDataSource.getInstance()).saveUserData(me);
        mPage = ContactsTabFragment.newInstance();
        mHost = PageHost.show(mPage);
        // Setting the visible hint is what a pager does when it selects the page. The wait then
        // needs a finished refresh and at least one row, so it suits only users who have some
        // relation.
        mPage.setUserVisibleHint(true);
        waitUntil(() -> !mPage.srlSwipeRefresh.isRefreshing() && mPage.rvContacts.getAdapter().getItemCount() > 0);
    }

    /**
     * Reads the stored user's requests and contacts through GetContactsScreenDataUseCase, blocking
     * until the answer arrives.
     */
    private static ContactsScreenEntity relations() throws Exception {
        UseCaseAnswer<ContactsScreenEntity> answer = new UseCaseAnswer<>();
        new GetContactsScreenDataUseCase().buildUseCase("Rows", true, 0, 10, answer);
        return answer.await().data;
    }

    @SuppressWarnings("unchecked")
    private List<BaseModel> rows() {
        return ((ListDelegateAdapter<BaseModel>) mPage.rvContacts.getAdapter()).getData();
    }

    /**
     * Returns the full names ("name lastName") of the rows of one holder type, in list order. Each
     * model is cast to ContactEntity, so only types that carry a contact may be passed.
     */
    private List<String> names(HolderType type) {
        List<String> names = new ArrayList<>();
        for (BaseModel model : rows()) {
            if (model.getType() == type) {
                ContactEntity contact = (ContactEntity) model.getModel();
                names.add(contact.getName() + " " + contact.getLastName());
            }
        }
        return names;
    }

    /**
     * Returns the index of the first row of the given type, or -1 when that section is absent.
     */
    private int titlePosition(HolderType type) {
        for (int i = 0; i < rows().size(); i++) {
            if (rows().get(i).getType() == type) return i;
        }
        return -1;
    }

    /** The row's view as laid out on screen. */
    private View view(int position) {
        // Scrolls first, lets the looper run, then measures and lays the list out at 480 by 800,
        // so that a holder exists for the position.
        RecyclerView list = mPage.rvContacts;
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position) {
        return ((TextView) view(position).findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * Returns the laid-out view of the first row whose contact full name matches. Rows whose model
     * is not a ContactEntity are skipped.
     */
    private View row(String name) {
        for (int i = 0; i < rows().size(); i++) {
            Object model = rows().get(i).getModel();
            if (model instanceof ContactEntity && name.equals(((ContactEntity) model).getName() + " "
                    + ((ContactEntity) model).getLastName())) {
                return view(i);
            }
        }
        throw new AssertionError("no row " + name);
    }
}

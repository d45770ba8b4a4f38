/*
 * Checks the blocked-users screen against the replacement backend in one long test. A fresh user
 * blocks 41 accounts, and the list is expected to load in pages of 20, so two scrolls bring it to
 * 20, then 40, then 41 distinct rows. Unblocking the first row removes it on the screen and on the
 * server; tapping a row opens that user's profile; a user with no blocks sees the empty state.
 * names reads the blacklist rows from the adapter, and row binds a position and checks that its
 * title matches.
 */
package brabevel.social.ui.blacklist;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import brabevel.social.R;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.domain.interactor.contact.BlockUnblockUserUseCase;
import brabevel.social.domain.interactor.contact.GetBlockedUsersUseCase;
import brabevel.social.model.BaseModel;
import brabevel.social.model.HolderType;
import brabevel.social.testsupport.TestAccounts;
import brabevel.social.testsupport.UseCaseAnswer;
import brabevel.social.ui.base.recycler_delegate.ListDelegateAdapter;
import brabevel.social.ui.user_profile.UserProfileActivity;
import brabevel.social.utils.StorageUtil;

import static android.os.Looper.getMainLooper;
import static brabevel.social.testsupport.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The blocked users screen against the replacement backend: pages of 20, unblock, open a profile.
 */
@RunWith(RobolectricTestRunner.class)
public class BlacklistActivityTest {

    @Test
    public void blacklist_pagesUnblocksAndOpensProfiles_orShowsItsEmptyState() throws Exception {
        ProfileEntity me = TestAccounts.signUp("Mia", "Blocks");
        List<ProfileEntity> blocked = new ArrayList<>();
        // 41 is two full pages plus one, so the third load is a partial page; each signUp switches
        // the session, which is why Mia's is stored again after the loop.
        for (int i = 0; i < 41; i++) blocked.add(TestAccounts.signUp("Blocked" + i, "User"));
        StorageUtil.storeAccessToken(me.getSession());
        for (ProfileEntity user : blocked) {
            UseCaseAnswer<Boolean> done = new UseCaseAnswer<>();
            // Each block waits for its own answer, so all 41 are on the server before the screen
            // opens.
            new BlockUnblockUserUseCase().buildUseCase(user.getId(), true, done);
            assertEquals(Boolean.TRUE, done.await().data);
        }

        BlacklistActivity screen = Robolectric.buildActivity(BlacklistActivity.class).setup().get();
        waitUntil(() -> names(screen).size() == 20);
        // Scrolling to the last row of a loaded page is what fetches the next page.
        screen.recyclerView.scrollToPosition(19);
        waitUntil(() -> names(screen).size() == 40);
        screen.recyclerView.scrollToPosition(39);
        waitUntil(() -> names(screen).size() == 41);
        // A set of 41 names means no user was repeated across the page boundaries.
        assertEquals(41, new HashSet<>(names(screen)).size());
        assertEquals(View.GONE, screen.tvEmptyState.getVisibility());

        row(screen, 0).findViewById(R.id.iv_remove_from_blacklist).performClick();
        // The row is expected to leave the list at once, before the server confirms; the server is
        // then polled until it holds 40.
        assertFalse(names(screen).contains("Blocked0 User"));
        waitUntil(() -> blockedOnServer().size() == 40);

        // After the removal, row 0 holds Blocked1, hence blocked.get(1) in the expected id.
        row(screen, 0).performClick();
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals((long) blocked.get(1).getId(), profile.getLongExtra("user_profile_id_param", -1));

        // The new account is now signed in and has blocked no one, so its screen must show the
        // empty state.
        TestAccounts.signUp("Nobody", "Blocked");
        BlacklistActivity empty = Robolectric.buildActivity(BlacklistActivity.class).setup().get();
        waitUntil(() -> empty.tvEmptyState.getVisibility() == View.VISIBLE);
        assertEquals(0, empty.recyclerView.getAdapter().getItemCount());
    }

    private static List<ProfileEntity> blockedOnServer() throws Exception {
        UseCaseAnswer<List<ProfileEntity>> answer = new UseCaseAnswer<>();
        // One request is expected to return every remaining blocked user, since the test looks for
        // exactly 40.
        new GetBlockedUsersUseCase().buildUseCase(100, 0, answer);
        return answer.await().data;
    }

    @SuppressWarnings("unchecked")
    private static List<String> names(BlacklistActivity screen) {
        List<String> names = new ArrayList<>();
        for (BaseModel model : ((ListDelegateAdapter<BaseModel>) screen.recyclerView.getAdapter()).getData()) {
            // Only blacklist rows are counted, so other holder types in the adapter do not change
            // the sizes.
            if (model.getType() == HolderType.BLACKLIST_HOLDER) {
                // Every blocked account has the last name "User", so appending it matches the
                // title shown on each row.
                names.add(((ProfileEntity) model.getModel()).getName() + " User");
            }
        }
        return names;
    }

    private static View row(BlacklistActivity screen, int position) {
        screen.recyclerView.scrollToPosition(position);
        // Idling the looper lets the scroll bind a view holder at that position; without it the
        // lookup below can return null.
        shadowOf(getMainLooper()).idle();
        View row = screen.recyclerView.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(names(screen).get(position),
                ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        return row;
    }
}

/*
 * Opens registration step two with the signed-up profile as an extra, and waits for a full page of
 * ten interest chips. Tapping a chip moves it into the chosen container, and tapping a chosen chip
 * gives it back. Five interests are saved to the server and checked through a fresh sign-in. The
 * Got it screen then opens home once its button unlocks. The paging test walks all pages to check
 * the age filtering. It also checks where given-back interests return and that an eleventh choice
 * is refused.
 */
package brabevel.social.ui.login.step_two;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import brabevel.social.R;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.domain.interactor.auth.SignInUseCase;
import brabevel.social.testsupport.TestAccounts;
import brabevel.social.testsupport.UseCaseAnswer;
import brabevel.social.ui.home.HomeActivity;
import brabevel.social.ui.login.got_it.GotItActivity;

import static brabevel.social.testsupport.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registration step two, as verification opens it, and the "Got it" screen after it, against the
 * replacement backend.
 */
@RunWith(RobolectricTestRunner.class)
public class StepTwoActivityTest {

    /**
     * The profile goes in under "PARAMS_USER_MODEL", and the method returns once the first page
     * has loaded ten chips.
     */
    private static StepTwoActivity open(ProfileEntity profile) throws Exception {
        Intent intent = new Intent().putExtra("PARAMS_USER_MODEL", profile);
        StepTwoActivity activity = Robolectric.buildActivity(StepTwoActivity.class, intent).setup().get();
        waitUntil(() -> activity.flCategoryContainer.getChildCount() == 10);
        return activity;
    }

    /**
     * Collects the chip texts of the current page in display order.
     */
    private static List<String> page(StepTwoActivity activity) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < activity.flCategoryContainer.getChildCount(); i++) {
            names.add(((TextView) activity.flCategoryContainer.getChildAt(i)).getText().toString());
        }
        return names;
    }

    /** Picks the first offered interest, as a tap on its chip does. */
    private static void choose(StepTwoActivity activity, int count) {
        // Each tapped chip leaves the page, so tapping child 0 again chooses the next interest.
        for (int i = 0; i < count; i++) activity.flCategoryContainer.getChildAt(0).performClick();
    }

    @Test
    public void fiveInterestsAreSaved_andGotItOpensHomeOnTheProfilePage() throws Exception {
        ProfileEntity profile = TestAccounts.signUp("Ann", "Lee");
        StepTwoActivity activity = open(profile);

        choose(activity, 4);
        activity.tvSubmit.performClick();
        // Four choices are refused with a toast, and nothing is started.
        assertEquals(activity.getString(R.string.please_select_5_interest_tags), ShadowToast.getTextOfLatestToast());
        choose(activity, 1);
        activity.tvSubmit.performClick();

        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent gotIt = shadowOf(activity).getNextStartedActivity();
        assertEquals(GotItActivity.class.getName(), gotIt.getComponent().getClassName());
        UseCaseAnswer<ProfileEntity> signedIn = new UseCaseAnswer<>();
        new SignInUseCase().buildUseCase(SignInUseCase.Params.forParams(profile.getEmail(), "password1", null), signedIn);
        // A new sign-in reads the saved profile back: five categories and the registered flag set.
        assertEquals(5, signedIn.await().data.getCategories().size());
        assertTrue(signedIn.data.getRegistered());

        GotItActivity got = Robolectric.buildActivity(GotItActivity.class, gotIt).setup().get();
        got.tvGotIt.performClick();
        // A tap before the unlock is ignored, and the screen stays open.
        assertFalse(got.isFinishing());
        // The button unlocks after nine seconds.
        waitUntil(() -> {
            got.tvGotIt.performClick();
            return got.isFinishing();
        });
        Intent home = shadowOf(got).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home is opened at position 4, the profile page.
        assertEquals(4, home.getIntExtra("EXTRA_KEY_POSITION", -1));
    }

    @Test
    public void interestsForTheAge_tenAPage_andAtMostTenChosen() throws Exception {
        StepTwoActivity activity = open(TestAccounts.signUp("Ann", "Lee"));
        List<String> first = page(activity);
        Set<String> all = new HashSet<>(first);
        for (int i = 0; i < 3; i++) {
            activity.tvNext.performClick();
            all.addAll(page(activity));
        }
        // Pages hold 10, 10, 10 and 4 chips, so the last page has 4.
        assertEquals(4, activity.flCategoryContainer.getChildCount());
        // 36 interests, less Playgrounds (up to 12) and Grandparents (from 40) for an adult under 40.
        assertEquals(34, all.size());
        assertFalse(all.contains("Playgrounds") || all.contains("Grandparents"));
        // The last interest, then another, and the last given back: it goes back at the list's end.
        // The other is given back too, so the whole list is offered again.
        activity.flCategoryContainer.getChildAt(3).performClick();
        activity.flCategoryContainer.getChildAt(0).performClick();
        activity.flChooseCategoryContainer.getChildAt(0).performClick();
        activity.flChooseCategoryContainer.getChildAt(0).performClick();
        // Three steps back return to the first page, which is compared with the page captured at
        // the start.
        for (int i = 0; i < 3; i++) activity.tvPrevious.performClick();
        assertEquals(first, page(activity));

        choose(activity, 10);
        activity.tvNext.performClick();
        // An eleventh choice shows the limit toast, and the chosen count stays at ten.
        choose(activity, 1);
        assertEquals(activity.getString(R.string.toast_for_step_two), ShadowToast.getTextOfLatestToast());
        assertEquals(10, activity.flChooseCategoryContainer.getChooseCategoryModels().size());

        // The first of ten neighbours chosen in a row, given back, is offered again at its place.
        activity.flChooseCategoryContainer.getChildAt(0).performClick();
        activity.tvPrevious.performClick();
        // The given-back interest returns to the start of the first page, not to the end of the
        // list.
        assertEquals(first.get(0), page(activity).get(0));
    }
}

/*
 * Drives CategoriesActivity in Robolectric. One test reaches the interests tree from the profile
 * tab's categories row; the other opens it straight from an intent. Each then taps, long-presses
 * and expands rows and checks the adapter's category list, toasts, the suggest dialog and the app
 * log. The lookup helpers all read mTree, which only open sets, so shown, category and row work
 * only after open has run. Rows are found by category name through the adapter's current data, so
 * lookups follow the tree as it expands and collapses.
 */
package brabevel.social.ui.categories;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import brabevel.social.R;
import brabevel.social.data.entity.common.CategoryEntity;
import brabevel.social.model.BaseModel;
import brabevel.social.model.HolderType;
import brabevel.social.model.profile.UserCategoriesModel;
import brabevel.social.testsupport.TestAccounts;
import brabevel.social.ui.base.recycler_delegate.ListDelegateAdapter;
import brabevel.social.ui.home.HomeActivity;
import brabevel.social.ui.home.HomeScreens;
import brabevel.social.ui.home.profile.ProfileTabFragment;

import static brabevel.social.ui.home.HomeScreens.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The interests screen, opened from the own profile, against the replacement backend's category
 * tree (stubs/server/data/categories.json: Sports and its four children are locked at the top).
 */
@RunWith(RobolectricTestRunner.class)
public class CategoriesActivityTest {

    /**
     * The screen's expandable list, taken from the launched activity by open and read by every
     * lookup helper.
     */
    private RecyclerView mTree;

    @After
    public void closeHome() throws Exception {
        HomeScreens.closeHomes();
    }

    private List<CategoryEntity> shown() {
        // Returns the adapter's own data list, so it reflects a row expanded or collapsed a moment
        // before; the unchecked cast assumes the tree is backed by a ListDelegateAdapter of
        // categories.
        return ((ListDelegateAdapter<CategoryEntity>) mTree.getAdapter()).getData();
    }

    /**
     * Linear search for the first shown category with exactly this name; a child of a collapsed
     * parent is not in the list, so asking for it fails with an AssertionError that names it.
     */
    private CategoryEntity category(String name) {
        for (CategoryEntity category : shown()) {
            if (name.equals(category.getName())) return category;
        }
        throw new AssertionError("not shown: " + name);
    }

    private View row(String name) {
        // Turns a name into an adapter position by indexOf on the same category object, then lets
        // HomeScreens.row supply the view at that position.
        return HomeScreens.row(mTree, shown().indexOf(category(name)));
    }

    private CategoriesActivity open(Intent intent) throws Exception {
        CategoriesActivity screen = Robolectric.buildActivity(CategoriesActivity.class, intent).setup().get();
        mTree = screen.rvExpandList;
        // Waits for more than one item, so lookups made right after open see the loaded tree
        // rather than a nearly empty adapter.
        TestAccounts.waitUntil(() -> mTree.getAdapter().getItemCount() > 1);
        return screen;
    }

    private static List<String> names(List<CategoryEntity> categories) {
        List<String> names = new ArrayList<>();
        for (CategoryEntity category : categories) names.add(category.getName());
        return names;
    }

    @Test
    public void interests_checkedAndExcludedInTheTree_areSavedAndShownOnTheProfile_lockedOnesStay() throws Exception {
        // The screen is reached as a user would reach it: the profile tab, its list's second row
        // and that row's browse link, whose started intent is then built into the activity.
        TestAccounts.signUp("Ivy", "Interests");
        HomeActivity home = HomeScreens.startHome();
        home.findViewById(R.id.tab_profile).performClick();
        RecyclerView profile = page(home, ProfileTabFragment.class).getView().findViewById(R.id.rv_profile_list);
        TestAccounts.waitUntil(() -> profile.getAdapter().getItemCount() > 0);
        HomeScreens.row(profile, 1).findViewById(R.id.tv_brows_categories).performClick();
        CategoriesActivity screen = open(shadowOf(home).getNextStartedActivity());

        // A locked category takes no touch on its box.
        View sportsBox = row("Sports").findViewById(R.id.iv_check_indicator);
        // A true return means the box swallowed the touch, yet the toast and the unchanged check
        // state show the touch was refused.
        assertTrue(sportsBox.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.you_cant_check_all_tags_in_this_category),
                ShadowToast.getTextOfLatestToast());
        assertFalse(category("Sports").isChecked());

        // Expanded, its children may be checked or (long press) excluded: the parent is then neither.
        row("Sports").performClick();
        // Expanding puts the four children right after Sports, so the first six names are Sports,
        // its children and then the next top-level category.
        assertEquals("[Sports, Football, Swimming, Cycling, Running, Outdoors]", names(shown().subList(0, 6)).toString());
        // A child row has no expand marker of its own.
        assertEquals(View.GONE, row("Football").findViewById(R.id.view_is_expand).getVisibility());
        row("Football").findViewById(R.id.iv_check_indicator).performClick();
        row("Swimming").findViewById(R.id.iv_check_indicator).performLongClick();
        // With one child checked and another excluded by long press, Sports ends up indeterminate
        // rather than checked.
        assertTrue(category("Sports").isIndeterminate());
        row("Sports").performClick();
        // Collapsing takes the four children out again, so Outdoors is back at position 1.
        assertEquals("Outdoors", shown().get(1).getName());
        // A whole unlocked category at once.
        row("Learning").findViewById(R.id.iv_check_indicator).performClick();

        screen.onBackPressed();
        TestAccounts.waitUntil(screen::isFinishing);
        // The saved choices reach the profile asynchronously, so this polls the profile's second
        // row until its checked list is no longer empty.
        TestAccounts.waitUntil(() -> {
            UserCategoriesModel row = (UserCategoriesModel) ((ListDelegateAdapter<BaseModel>) profile.getAdapter())
                    .getData().get(1).getModel();
            return !row.getCheckedCategory().isEmpty();
        });
        BaseModel row = ((ListDelegateAdapter<BaseModel>) profile.getAdapter()).getData().get(1);
        assertEquals(HolderType.CATEGORIES_HOLDER, row.getType());
        UserCategoriesModel interests = (UserCategoriesModel) row.getModel();
        // Goes through a TreeSet so the order of the returned list does not matter; checking
        // Learning whole puts Learning, Coding, Languages, Reading and Science in the set next to
        // the single Football child.
        assertEquals("[Coding, Football, Languages, Learning, Reading, Science]",
                new TreeSet<>(names(interests.getCheckedCategory())).toString());
        assertEquals("[Swimming]", names(interests.getExcludedCategory()).toString());
    }

    @Test
    public void suggestTag_isSentWithItsDetails_aBlankNameIsRefused() throws Exception {
        TestAccounts.signUp("Sol", "Suggests");
        open(new Intent(RuntimeEnvironment.getApplication(), CategoriesActivity.class));
        // The last row of the tree opens the suggest dialog.
        HomeScreens.row(mTree, mTree.getAdapter().getItemCount() - 1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.et_tag_name);
        // Submitting with an empty name keeps the dialog open and sets an error on the name field.
        dialog.findViewById(R.id.tv_suggest_category).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("Tag name cannot be blank!", name.getError().toString());

        name.setText("Kayaking");
        ((TextView) dialog.findViewById(R.id.et_details)).setText("Paddling on the river");
        dialog.findViewById(R.id.tv_suggest_category).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Thank you, your interest tag request was sent.", ShadowToast.getTextOfLatestToast());
        // Success of the request shows up only in the app's log under the Brabevel tag, after the
        // toast, so this polls ShadowLog for that exact message.
        TestAccounts.waitUntil(() -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Brabevel")) {
                if (item.msg.equals("Suggest category: Success")) return true;
            }
            return false;
        });
    }
}

/*
 * Shows the interest-tag tree as a flat, expandable checklist and saves the user's choices when
 * leaving. The presenter loads the categories and calls back into this view, which owns the
 * adapter and edits its rows in place. Expanded children are inserted right after their parent and
 * removed again on collapse. A parent's choice is pushed down to its loaded descendants, and each
 * child change is rolled up through its ancestors. A footer item follows the categories, and a
 * search runs 500 ms after the last keystroke.
 */
package brabevel.social.ui.categories;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import brabevel.social.R;
import brabevel.social.data.entity.common.CategoryEntity;
import brabevel.social.domain.interactor.GetProfileUseCase;
import brabevel.social.domain.interactor.SuggestCategoryUseCase;
import brabevel.social.domain.interactor.common_data.GetCategoriesUseCase;
import brabevel.social.listener.OnTextChangeListener;
import brabevel.social.model.eventbus_models.UpdateProfileModel;
import brabevel.social.ui.base.BaseActivity;
import brabevel.social.ui.base.recycler_delegate.ListDelegateAdapter;
import brabevel.social.ui.categories.delegate.ExpandListDelegate;
import brabevel.social.ui.categories.delegate.SuggestTagDelegate;
import brabevel.social.utils.DialogUtils;
import brabevel.social.utils.InternetUtil;
import brabevel.social.utils.StorageUtil;
import brabevel.social.utils.social_app_utils.SocialDialogUtils;
import brabevel.social.utils.social_app_utils.spans.HashTagSpan;

public class CategoriesActivity extends BaseActivity implements CategoriesContract.IView {

    @BindView(R.id.tb_categories)
    public Toolbar tbCategories;
    @BindView(R.id.et_category)
    public EditText etCategory;
    @BindView(R.id.rv_expand_list)
    public RecyclerView rvExpandList;
    @BindView(R.id.tv_categories_text)
    TextView tvCategoriesText;
    @BindView(R.id.tv_got_it)
    TextView tvGotIt;

    private CategoriesContract.IPresenter mPresenter;
    private ListDelegateAdapter<CategoryEntity> mAdapter;
    /**
     * Used only to delay searches; its queue is cleared on each edit.
     */
    private Handler mHandler;

    @Override
    public int initContentView() {
        return R.layout.activity_categories;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new CategoriesPresenter(this, new GetProfileUseCase(), new GetCategoriesUseCase(), new SuggestCategoryUseCase());
        mHandler = new Handler();
    }

    @Override
    public void setDataToActivityViews() {
        // initAdapter runs before loadCategories, so mAdapter already exists for any callback the
        // presenter makes during the load.
        setupToolBar();
        initAdapter();
        initCategoriesText();
        initListeners();
        mPresenter.loadCategories(true);
        showScreenMessage();
    }

    private void initListeners() {
        tvGotIt.setOnClickListener(v -> {
            // Stores the dismissal flag, then reruns showScreenMessage so the text and button hide
            // at once.
            StorageUtil.categoryScreenMessageStatus(true);
            showScreenMessage();
        });
        etCategory.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit cancels the pending search and schedules a new one. Typing "cof"
                // quickly therefore runs a single search for "cof", 500 ms after the last key.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(() -> mPresenter.searchCategory(editable.toString()), 500);
            }
        });
    }

    @Override
    public void showSuggestTagDialog() {
        // The toast appears as soon as the dialog returns, before suggestCategory is called.
        SocialDialogUtils.showSuggestCategoryDialog(this, (title, description) -> {
            Toast.makeText(this, "Thank you, your interest tag request was sent.", Toast.LENGTH_SHORT).show();
            mPresenter.suggestCategory(title, description);
        });
    }

    @Override
    public void dataNotUpdated() {
        finish();
    }

    private void showScreenMessage() {
        // The help text and its button stay visible until the stored flag is set; after that both
        // are hidden.
        if (!StorageUtil.isCategoryMessageStatus()) {
            tvCategoriesText.setVisibility(View.VISIBLE);
            tvGotIt.setVisibility(View.VISIBLE);
        } else {
            tvCategoriesText.setVisibility(View.GONE);
            tvGotIt.setVisibility(View.GONE);
        }
    }

    @Override
    public void expandChildrenCategories(List<CategoryEntity> updatedData, int startPosition) {
        // Children go directly below the parent: a parent at position 3 with two children puts
        // them at 4 and 5.
        mAdapter.addItem(startPosition + 1, updatedData);
    }

    @Override
    public void collapseChildrenCategories(List<CategoryEntity> childrenList, int startPosition) {
        // Removes as many rows as childrenList holds, starting right after the parent. This relies
        // on those children sitting together directly below it, where expandChildrenCategories
        // placed them.
        mAdapter.removeItem(startPosition + 1, childrenList.size());
    }

    @Override
    public void updateItem(CategoryEntity item, int position) {
        mAdapter.updateItemByPosition(item, position);
    }

    @Override
    public void updateItems() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setCheckedChildren(Long parentId, boolean isChecked, boolean isExcluded) {
        // Gives the parent's state to every loaded row whose parent id matches, clears its
        // indeterminate flag, and recurses into rows with children so whole subtrees change. Only
        // rows currently in the adapter are touched. parentId must be non-null because equals is
        // called on it.
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            CategoryEntity item = mAdapter.getItem(i);
            if (parentId.equals(item.getParentId())) {
                item.setChecked(isChecked);
                item.setExcluded(isExcluded);
                item.setIndeterminate(false);
                mAdapter.updateItemByPosition(item, i);
                if (item.isHaveChildren()) {
                    setCheckedChildren(item.getId(), isChecked, isExcluded);
                }
            }
        }
    }

    @Override
    public void setStateForParents(Long id) {
        if (id == null) {
            return;
        }
        // One pass finds the row with this id and counts its direct children by state. parent is
        // kept only when that row has a parent of its own, which is what lets the recursion climb.
        CategoryEntity parent = null;
        int parentPosition = -1;
        int checkedChildCount = 0;
        int excludedChildCount = 0;
        int indeterminateChildCount = 0;
        int childCount = 0;

        // The last item is the footer and is skipped
        for (int i = 0; i < mAdapter.getData().size() - 1; i++) {
            CategoryEntity item = mAdapter.getItem(i);
            if (item.getId().equals(id)) {
                if (item.getParentId() != null) {
                    parentPosition = i;
                    parent = item;
                } else {
                    parentPosition = i;
                }
            }

            if (item.getParentId() != null && item.getParentId().equals(id)) {
                childCount++;
                if (item.isChecked()) {
                    checkedChildCount++;
                }
                if (item.isIndeterminate()) {
                    indeterminateChildCount++;
                }
                if (item.isExcluded()) {
                    excludedChildCount++;
                }
            }
        }
        if (parentPosition == -1) {
            return;
        }
        CategoryEntity parentCategory = mAdapter.getData().get(parentPosition);
        // All children checked makes the parent checked, and all excluded makes it excluded. Any
        // checked, excluded or indeterminate child makes it indeterminate; otherwise it is
        // cleared. Example: 3 children with 1 checked and 2 unchecked make the parent
        // indeterminate.
        if (childCount == checkedChildCount) {
            parentCategory.setChecked(true);
            parentCategory.setIndeterminate(false);
            parentCategory.setExcluded(false);
        } else if (childCount == excludedChildCount) {
            parentCategory.setExcluded(true);
            parentCategory.setChecked(false);
            parentCategory.setIndeterminate(false);
        } else if (excludedChildCount > 0 || checkedChildCount > 0 || indeterminateChildCount > 0) {
            parentCategory.setIndeterminate(true);
            parentCategory.setChecked(false);
            parentCategory.setExcluded(false);
        } else {
            parentCategory.setChecked(false);
            parentCategory.setExcluded(false);
            parentCategory.setIndeterminate(false);
        }
        mAdapter.notifyItemChanged(parentPosition);
        // A top-level row ends the climb; otherwise the same count repeats for the next ancestor.
        if (parent == null) {
            return;
        }
        setStateForParents(parent.getParentId());
    }

    @Override
    public void showProgressDialog(boolean show, String progressMessage) {
        if (show) {
            showProgressDialog(progressMessage);
        } else {
            dismissProgressDialog();
        }
    }

    @Override
    public void showCategories(List<CategoryEntity> data) {
        // The adapter is rebuilt on every load, so earlier rows and positions are dropped before
        // the new list and the trailing footer are added.
        initAdapter();
        mAdapter.updateItems(data);
        // The footer goes last, and setStateForParents skips the final row on that basis.
        mAdapter.addItem(mAdapter.getItemCount(), mPresenter.getFooter());
    }

    @Override
    public void loadError() {
        // The message depends on connectivity, so a missing connection reads differently from a
        // failed load.
        if (!InternetUtil.isConnected()) {
            DialogUtils.showToastWithMessage("No internet connection");
        } else {
            Toast.makeText(this, "Categories not loaded, please try later", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void dataUpdated() {
        // Posts UpdateProfileModel on the default EventBus so its subscribers learn of the change
        // before this screen finishes.
        EventBus.getDefault().post(new UpdateProfileModel());
        finish();
    }

    @Override
    public void onBackPressed() {
        mPresenter.updateUserCategoriesData();
    }

    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Two delegates are registered so the list can mix row types. Taps on any row reach the
        // presenter through onItemClick.
        mAdapter = new ListDelegateAdapter.Builder<CategoryEntity>()
                .addDelegate(new ExpandListDelegate())
                .addDelegate(new SuggestTagDelegate())
                .setListener(this::onItemClick)
                .build();
        rvExpandList.setLayoutManager(layoutManager);
        rvExpandList.setAdapter(mAdapter);
    }

    private void onItemClick(CategoryEntity item, int position) {
        mPresenter.onItemClicked(item, position);
    }

    private void setupToolBar() {
        setSupportActionBar(tbCategories);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation arrow goes through onBackPressed, so it also saves before closing.
        tbCategories.setNavigationOnClickListener(v -> onBackPressed());
        // The stock back arrow is tinted white with SRC_ATOP before it is set as the up indicator.
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        tbCategories.setTitle("Interest tags");
    }

    private void initCategoriesText() {
        String text = getResources().getString(R.string.msg_categories_text);
        SpannableString spannableString = new SpannableString(text);
        // Each span is placed by finding its phrase in the string resource. If a phrase were
        // missing, indexOf would return -1 and setSpan would throw, so the text must keep " coffee
        // ", the quoted no-thanks and "are private".
        spannableString.setSpan(
                new HashTagSpan(this,
                        R.color.darkorange,
                        R.color.white,
                        50),
                text.indexOf(" coffee "),
                text.indexOf(" coffee ") + " coffee ".length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorAccent)),
                text.indexOf("“no-thanks”"),
                text.indexOf("“no-thanks”") + "“no-thanks”".length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(
                new StyleSpan(Typeface.ITALIC),
                text.indexOf("“no-thanks”"),
                text.indexOf("“no-thanks”") + "“no-thanks”".length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(
                new StyleSpan(Typeface.BOLD),
                text.indexOf("are private"),
                text.indexOf("are private") + "are private".length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCategoriesText.setText(spannableString);
    }
}

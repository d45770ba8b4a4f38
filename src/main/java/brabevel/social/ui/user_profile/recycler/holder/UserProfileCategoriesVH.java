/*
 * Shows a profile's chosen and excluded categories together in one CategoriesContainerView under a
 * "<name> ENJOYS" title. The browse link is hidden, and the row gets a small top padding. onBind
 * stores the ProfileEntity in mModel first, and getAllCategories then reads that field to build
 * the list.
 */
package brabevel.social.ui.user_profile.recycler.holder;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import brabevel.social.R;
import brabevel.social.data.entity.common.CategoryEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.listener.OnCategoryClickListener;
import brabevel.social.model.BaseModel;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;
import brabevel.social.utils.ScreenUtil;
import brabevel.social.widgets.CategoriesContainerView;

public class UserProfileCategoriesVH extends BaseViewHolder<BaseModel> implements OnCategoryClickListener {
    private static final String BLACK_COLOR = "#000000";

    @BindView(R.id.ccv_user_categories)
    CategoriesContainerView ccvUserCategories;
    @BindView(R.id.tv_what_you_are_into)
    TextView tvCategoriesTitle;
    @BindView(R.id.tv_brows_categories)
    TextView tvBrowsCategories;
    private ProfileEntity mModel;

    public UserProfileCategoriesVH(View itemView, OnRecyclerItemClick<BaseModel> listener) {
        super(itemView, listener);
    }

    /**
     * There is no null check here, so the model must be a non-null ProfileEntity, or the getName
     * call throws. Title color, link visibility and padding are set on every bind, so a reused
     * holder looks the same each time.
     */
    @Override
    public void onBind(BaseModel item) {
        super.onBind(item);
        mModel = (ProfileEntity) item.getModel();
        tvCategoriesTitle.setText(mModel.getName() + " ENJOYS");
        tvCategoriesTitle.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.medium_jungle_green));
        ccvUserCategories.clean();
        ccvUserCategories.addCategories(getAllCategories());
        ccvUserCategories.setOnCategoryClickListener(this);
        tvBrowsCategories.setVisibility(View.GONE);
        // setPadding sets all four sides, so applying the top padding of 8 passed through
        // ScreenUtil.dpToPx also resets left, right and bottom to zero.
        itemView.setPadding(0, ScreenUtil.dpToPx(8), 0, 0);
    }

    /**
     * Builds a new list with chosen categories first, then excluded ones. Each excluded entity
     * gets BLACK_COLOR through setColor before it is added. Either source list may be null and is
     * then skipped. Example: two chosen and one excluded give three entries, and only the last
     * carries the black color.
     */
    private List<CategoryEntity> getAllCategories() {
        List<CategoryEntity> model = new ArrayList<>();
        if (mModel.getCategories() != null) {
            model.addAll(mModel.getCategories());
        }
        if (mModel.getExcludedCategories() != null) {
            for (CategoryEntity entity : mModel.getExcludedCategories()) {
                entity.setColor(BLACK_COLOR);
                model.add(entity);
            }
        }
        return model;
    }

    @Override
    public void onCategoryClick(CategoryEntity category) {

    }
}

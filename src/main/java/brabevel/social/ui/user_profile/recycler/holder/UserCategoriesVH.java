/*
 * Shows a user's chosen categories in a CategoriesContainerView under a "What <name> Enjoys"
 * heading. onBind stores the ProfileEntity in mModel before getAllCategories reads it, so the list
 * is built from the item being bound. The holder registers itself as the container's category
 * click listener.
 */
package brabevel.social.ui.user_profile.recycler.holder;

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
import brabevel.social.widgets.CategoriesContainerView;

public class UserCategoriesVH extends BaseViewHolder<BaseModel> implements OnCategoryClickListener {
    private static final String BLACK_COLOR = "#000000";

    @BindView(R.id.ccv_user_categories)
    CategoriesContainerView ccvUserCategories;
    @BindView(R.id.tv_what_you_are_into)
    TextView tvWhatYouInto;

    private ProfileEntity mModel;

    public UserCategoriesVH(View itemView, OnRecyclerItemClick<BaseModel> listener) {
        super(itemView, listener);
    }

    @Override
    public void onBind(BaseModel item) {
        super.onBind(item);
        mModel = (ProfileEntity) item.getModel();
        // clean() runs before adding, so a reused holder drops the previous item's categories
        // first. When the model is null, all three container calls are skipped.
        if (mModel != null) {
            ccvUserCategories.clean();
            ccvUserCategories.addCategories(getAllCategories());
            ccvUserCategories.setOnCategoryClickListener(this);
        }
        // Falls back to "user" when the model or its name is null, giving "What user Enjoys".
        tvWhatYouInto.setText(String.format("What %s Enjoys", mModel != null && mModel.getName() != null ? mModel.getName() : "user"));
    }

    /**
     * Copies the categories into a new list, so the container gets this copy rather than the
     * entity's own list. A null category list gives an empty result. mModel must be non-null,
     * which onBind checks before calling this method.
     */
    private List<CategoryEntity> getAllCategories() {
        List<CategoryEntity> model = new ArrayList<>();
        if (mModel.getCategories() != null) {
            model.addAll(mModel.getCategories());
        }
        return model;
    }

    @Override
    public void onCategoryClick(CategoryEntity category) {

    }
}

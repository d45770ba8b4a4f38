/*
 * Fills a CategoriesContainerView with the user's categories from a UserCategoriesModel, and makes
 * the browse text open CategoriesActivity. onBind clears the container before adding, so a rebound
 * holder does not stack entries, and it registers this holder as the container's category click
 * listener.
 */
package brabevel.social.ui.home.profile.holders;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import brabevel.social.R;
import brabevel.social.data.entity.common.CategoryEntity;
import brabevel.social.listener.OnCategoryClickListener;
import brabevel.social.model.BaseModel;
import brabevel.social.model.profile.UserCategoriesModel;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;
import brabevel.social.ui.categories.CategoriesActivity;
import brabevel.social.widgets.CategoriesContainerView;

/**
 * {@link android.support.v7.widget.RecyclerView.ViewHolder} implementation for my category item
 */

public class MyCategoriesVH extends BaseViewHolder<BaseModel> implements OnCategoryClickListener {

    private static final String BLACK_COLOR = "#000000";

    /**
     * Both views are bound as optional, so they can be null when the layout lacks them.
     */
    @Nullable
    @BindView(R.id.ccv_user_categories)
    CategoriesContainerView ccvUserCategories;

    @Nullable
    @BindView(R.id.tv_brows_categories)
    TextView tvBrowseCategories;

    private UserCategoriesModel mModel;

    public MyCategoriesVH(View itemView, OnRecyclerItemClick<BaseModel> click) {
        super(itemView, click);
    }

    @Override
    public void onBind(BaseModel model) {
        super.onBind(model);

        mModel = (UserCategoriesModel) model.getModel();

        // With no model, the container keeps whatever an earlier bind put there, but the browse
        // link is still wired.
        if (mModel != null) {
            ccvUserCategories.clean();

            ccvUserCategories.addCategories(getAllCategories());
            ccvUserCategories.setOnCategoryClickListener(this);
        }

        tvBrowseCategories.setOnClickListener(view -> itemView.getContext()
                .startActivity(new Intent(itemView.getContext(), CategoriesActivity.class)));

    }

    private List<CategoryEntity> getAllCategories() {
        List<CategoryEntity> categoryEntities = new ArrayList<>();
        // Checked categories come first, then excluded ones, and a null list adds nothing. For
        // example, two checked and one excluded category give three entries, and the last one is
        // recolored with BLACK_COLOR.
        if (mModel.getCheckedCategory() != null) {
            categoryEntities.addAll(mModel.getCheckedCategory());
        }
        if (mModel.getExcludedCategory() != null) {
            for (CategoryEntity categoryModel : mModel.getExcludedCategory()) {
                categoryModel.setColor(BLACK_COLOR);
                categoryEntities.add(categoryModel);
            }
        }

        return categoryEntities;
    }

    @Override
    public void onCategoryClick(CategoryEntity categoryModel) {

    }
}

/*
 * Puts the category row into the delegate-based profile list. Items typed
 * HolderType.CATEGORIES_HOLDER are claimed here and drawn by a UserCategoriesVH on the
 * holder_user_profile_categories layout.
 */
package brabevel.social.ui.user_profile.recycler.delegate;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import brabevel.social.R;
import brabevel.social.model.BaseModel;
import brabevel.social.model.HolderType;
import brabevel.social.ui.base.recycler_delegate.AdapterDelegate;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;
import brabevel.social.ui.user_profile.recycler.holder.UserCategoriesVH;

public class UserCategoriesDelegate extends AdapterDelegate<BaseModel> {
    /**
     * Only the model's type decides the match, and the viewType argument is ignored.
     */
    @Override
    protected boolean isForViewType(@NonNull BaseModel item, int viewType) {
        return HolderType.CATEGORIES_HOLDER == item.getType();
    }

    @NonNull
    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, @Nullable OnRecyclerItemClick<BaseModel> listener) {
        return new UserCategoriesVH(getViewInflater(parent), listener);
    }

    /**
     * The layout must contain ccv_user_categories and tv_what_you_are_into, because
     * UserCategoriesVH binds fields to both ids.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.holder_user_profile_categories;
    }

    @Override
    protected void onViewRecycled(@NonNull BaseViewHolder holder) {

    }
}

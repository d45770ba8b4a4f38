/*
 * Puts about-item rows into the delegate-based profile list. Items whose type is
 * HolderType.USER_PROFILE_ITEM_HOLDER are claimed here and drawn by an AboutItemVH on the
 * holder_item_about_user layout.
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
import brabevel.social.ui.user_profile.recycler.holder.AboutItemVH;

public class AboutItemDelegate extends AdapterDelegate<BaseModel> {
    /**
     * Matching reads only the item's own type and ignores the viewType argument, so the model
     * alone decides which delegate takes the item.
     */
    @Override
    protected boolean isForViewType(@NonNull BaseModel item, int viewType) {
        return HolderType.USER_PROFILE_ITEM_HOLDER == item.getType();
    }

    @NonNull
    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, @Nullable OnRecyclerItemClick<BaseModel> listener) {
        return new AboutItemVH(getViewInflater(parent), listener);
    }

    /**
     * This layout must contain the iv_ic_about_item and tv_content views, because AboutItemVH
     * binds fields to them.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.holder_item_about_user;
    }

    @Override
    protected void onViewRecycled(@NonNull BaseViewHolder holder) {

    }
}

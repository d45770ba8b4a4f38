/*
 * Handles items of type LOADING_FOOTER_HOLDER and gives them the holder_loading_footer layout. It
 * has no holder class of its own: onCreateViewHolder reuses EmptyItemVH, whose bind only runs the
 * base class logic, so what the footer shows comes from the layout alone.
 */
package brabevel.social.ui.support_recycler_items.delegate;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import brabevel.social.R;
import brabevel.social.model.BaseModel;
import brabevel.social.model.HolderType;
import brabevel.social.ui.base.recycler_delegate.AdapterDelegate;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;
import brabevel.social.ui.support_recycler_items.holder.EmptyItemVH;

public class LoadingFooterDelegate extends AdapterDelegate<BaseModel> {

    @Override
    protected boolean isForViewType(@NonNull BaseModel item, int position) {
        // Only the type decides the match, and position is not consulted.
        return item.getType() == HolderType.LOADING_FOOTER_HOLDER;
    }

    @NonNull
    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, @Nullable OnRecyclerItemClick<BaseModel> listener) {
        return new EmptyItemVH(getViewInflater(parent), listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.holder_loading_footer;
    }

    /**
     * The holder keeps no per-item state, so recycling has nothing to release.
     */
    @Override
    protected void onViewRecycled(@NonNull BaseViewHolder holder) {
    }
}

/*
 * Handles items of type EMPTY_HOLDER. isForViewType claims them, and onCreateViewHolder wraps the
 * supplied view in an EmptyItemVH, which binds nothing item-specific. getLayoutId names
 * holder_last_item as the layout.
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

public class EmptyItemDelegate extends AdapterDelegate<BaseModel> {

    @Override
    protected boolean isForViewType(@NonNull BaseModel item, int position) {
        // Only the type decides the match, and the position argument is ignored.
        return item.getType() == HolderType.EMPTY_HOLDER;
    }

    @NonNull
    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, @Nullable OnRecyclerItemClick<BaseModel> listener) {
        return new EmptyItemVH(getViewInflater(parent), listener);
    }

    @Override
    protected int getLayoutId() {
        // EmptyItemVH binds no child views, so this layout needs no particular view ids to work
        // with it.
        return R.layout.holder_last_item;
    }

    @Override
    protected void onViewRecycled(@NonNull BaseViewHolder holder) {

    }


}

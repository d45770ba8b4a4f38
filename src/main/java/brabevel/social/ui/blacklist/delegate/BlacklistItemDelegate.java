/*
 * Supplies the list adapter with blacklist rows. It claims every BaseModel whose type is
 * BLACKLIST_HOLDER, then builds a BlacklistItemVH from the inflated parent and passes the row
 * click listener through to it.
 */
package brabevel.social.ui.blacklist.delegate;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import brabevel.social.R;
import brabevel.social.model.BaseModel;
import brabevel.social.model.HolderType;
import brabevel.social.ui.base.recycler_delegate.AdapterDelegate;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;
import brabevel.social.ui.blacklist.holder.BlacklistItemVH;

public class BlacklistItemDelegate extends AdapterDelegate<BaseModel> {

    @Override
    protected boolean isForViewType(@NonNull BaseModel baseModel, int i) {
        return baseModel.getType() == HolderType.BLACKLIST_HOLDER;
    }

    @Override
    @NonNull
    protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, @Nullable OnRecyclerItemClick<BaseModel> click) {
        return new BlacklistItemVH(getViewInflater(viewGroup), click);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.holder_blacklist_item;
    }

    /**
     * Left empty because the holder keeps nothing that must be released when its view is reused.
     */
    @Override
    protected void onViewRecycled(@NonNull BaseViewHolder holder) {
    }
}

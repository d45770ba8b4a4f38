/*
 * Plugs dialog rows into the delegate-based list adapter: it claims every item whose holder type
 * is the dialog type, supplies the item_dialog layout and wraps the view in a DialogVH that
 * carries the adapter's click listener.
 */
package brabevel.social.ui.home.messages.delegate;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import brabevel.social.R;
import brabevel.social.model.BaseModel;
import brabevel.social.model.HolderType;
import brabevel.social.ui.base.recycler_delegate.AdapterDelegate;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;
import brabevel.social.ui.home.messages.holder.DialogVH;

public class DialogDelegate extends AdapterDelegate<BaseModel> {
    @Override
    protected boolean isForViewType(@NonNull BaseModel item, int position) {
        // Only the holder type decides the match; the position argument is ignored, so a dialog
        // item gets this delegate at any index.
        return item.getType() == HolderType.DIALOG_HOLDER;
    }

    @Override
    @NonNull
    protected BaseViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent,
            @Nullable OnRecyclerItemClick<BaseModel> listener) {
        // The listener may be null, as its annotation allows, and is handed unchanged to the
        // holder.
        return new DialogVH(getViewInflater(parent), listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_dialog;
    }

    @Override
    protected void onViewRecycled(@NonNull BaseViewHolder holder) {
    }
}

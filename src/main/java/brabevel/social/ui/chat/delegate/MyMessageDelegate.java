/*
 * Adapter delegate for the current user's own chat messages: it accepts items of type
 * MY_MESSAGE_HOLDER and returns the item_chat_my_message layout. It builds the same MessageItemVH
 * as MemberMessageDelegate, so only the layout and item type set the two apart.
 */
package brabevel.social.ui.chat.delegate;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import brabevel.social.R;
import brabevel.social.model.BaseModel;
import brabevel.social.model.HolderType;
import brabevel.social.ui.base.recycler_delegate.AdapterDelegate;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;
import brabevel.social.ui.chat.holder.MessageItemVH;

public class MyMessageDelegate extends AdapterDelegate<BaseModel> {
    @Override
    protected boolean isForViewType(@NonNull BaseModel baseModel, int i) {
        return baseModel.getType()== HolderType.MY_MESSAGE_HOLDER;
    }

    @NonNull
    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, @Nullable OnRecyclerItemClick<BaseModel> onRecyclerItemClick) {
        // item_chat_my_message must provide the same three view ids that MessageItemVH binds, or
        // view binding throws.
        return new MessageItemVH(getViewInflater(viewGroup), onRecyclerItemClick);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_my_message;
    }

    @Override
    protected void onViewRecycled(@NonNull BaseViewHolder baseViewHolder) {

    }
}

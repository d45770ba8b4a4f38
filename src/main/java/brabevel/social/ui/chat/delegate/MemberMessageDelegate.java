/*
 * Adapter delegate for chat messages written by other members: it accepts items of type
 * MEMBER_MESSAGE_HOLDER and returns the item_chat_member_message layout. It builds the same
 * MessageItemVH holder that MyMessageDelegate uses, so the two differ only in item type and
 * layout.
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

public class MemberMessageDelegate extends AdapterDelegate<BaseModel> {
    @Override
    protected boolean isForViewType(@NonNull BaseModel baseModel, int i) {
        return baseModel.getType()== HolderType.MEMBER_MESSAGE_HOLDER;
    }

    @NonNull
    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, @Nullable OnRecyclerItemClick<BaseModel> onRecyclerItemClick) {
        // MessageItemVH binds its avatar, text and date views by id, so item_chat_member_message
        // must contain all three ids or binding throws.
        return new MessageItemVH(getViewInflater(viewGroup), onRecyclerItemClick);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_member_message;
    }

    @Override
    protected void onViewRecycled(@NonNull BaseViewHolder baseViewHolder) {

    }
}

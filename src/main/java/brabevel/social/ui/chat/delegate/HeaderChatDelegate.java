/*
 * Adapter delegate for chat list items of type HEADER: it claims those items and builds a
 * HeaderChatVH for them, returning header_chat as its layout.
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
import brabevel.social.ui.chat.holder.HeaderChatVH;

public class HeaderChatDelegate extends AdapterDelegate<BaseModel> {
    @Override
    protected boolean isForViewType(@NonNull BaseModel baseModel, int i) {
        return baseModel.getType() == HolderType.HEADER;
    }

    @NonNull
    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, @Nullable OnRecyclerItemClick<BaseModel> onRecyclerItemClick) {
        return new HeaderChatVH(getViewInflater(viewGroup), onRecyclerItemClick);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.header_chat;
    }

    /**
     * No cleanup is done when a header row is recycled; the holder keeps its views and click
     * listener.
     */
    @Override
    protected void onViewRecycled(@NonNull BaseViewHolder baseViewHolder) {

    }
}

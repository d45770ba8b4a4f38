/*
 * Lets the delegating recycler adapter show the post details row. Items whose type is
 * POST_DETAILS_HOLDER are claimed here and given a PostDetailsVH, and holder_post_details is
 * reported as this delegate's layout.
 */
package brabevel.social.ui.event.event_details.recycler.delegate;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import brabevel.social.R;
import brabevel.social.model.BaseModel;
import brabevel.social.model.HolderType;
import brabevel.social.ui.base.recycler_delegate.AdapterDelegate;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;
import brabevel.social.ui.event.event_details.recycler.holder.PostDetailsVH;

public class PostDetailsDelegate extends AdapterDelegate<BaseModel> {
    @Override
    protected boolean isForViewType(@NonNull BaseModel items, int position) {
        // Only the item's type decides the match; the position argument plays no part.
        return items.getType() == HolderType.POST_DETAILS_HOLDER;
    }

    @NonNull
    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, @Nullable OnRecyclerItemClick<BaseModel> itemClick) {
        // The click callback is handed to PostDetailsVH, which uses it to report taps on the map
        // and on the address.
        return new PostDetailsVH(getViewInflater(parent), itemClick);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.holder_post_details;
    }

    /**
     * Nothing is released on recycle, so the override is empty.
     */
    @Override
    protected void onViewRecycled(@NonNull BaseViewHolder holder) {
    }
}

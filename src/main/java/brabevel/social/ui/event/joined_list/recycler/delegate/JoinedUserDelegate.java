/*
 * Plugs joined-user rows into the delegate-based recycler adapter. It claims items tagged
 * JOINED_USER_HOLDER, inflates holder_joined_user, and wraps the view in a JoinedUserVH that
 * receives the adapter's click listener.
 */
package brabevel.social.ui.event.joined_list.recycler.delegate;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import brabevel.social.R;
import brabevel.social.model.BaseModel;
import brabevel.social.model.HolderType;
import brabevel.social.ui.base.recycler_delegate.AdapterDelegate;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;
import brabevel.social.ui.event.joined_list.recycler.holder.JoinedUserVH;

public class JoinedUserDelegate extends AdapterDelegate<BaseModel> {

    @Override
    protected boolean isForViewType(@NonNull BaseModel item, int position) {
        // Only the type tag is checked, so an item tagged JOINED_USER_HOLDER must carry a
        // ProfileEntity model, which JoinedUserVH casts without checking.
        return item.getType() == HolderType.JOINED_USER_HOLDER;
    }

    @NonNull
    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, @Nullable OnRecyclerItemClick<BaseModel> listener) {
        return new JoinedUserVH(getViewInflater(parent), listener);
    }

    @Override
    protected void onViewRecycled(@NonNull BaseViewHolder holder) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.holder_joined_user;
    }

}

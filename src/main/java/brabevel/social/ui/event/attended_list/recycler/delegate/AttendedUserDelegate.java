/*
 * Adapter delegate for the attended-users list. It claims items whose type is ATTENDED_USER_HOLDER
 * and builds an AttendedUserVH for them from the holder_attended_item layout, handing the optional
 * click listener to the holder.
 */
package brabevel.social.ui.event.attended_list.recycler.delegate;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import brabevel.social.R;
import brabevel.social.model.BaseModel;
import brabevel.social.model.HolderType;
import brabevel.social.ui.base.recycler_delegate.AdapterDelegate;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;
import brabevel.social.ui.event.attended_list.recycler.holder.AttendedUserVH;

public class AttendedUserDelegate extends AdapterDelegate<BaseModel> {
    @Override
    protected boolean isForViewType(@NonNull BaseModel baseModel, int position) {
        // Items are matched by type alone; the position is not used.
        return baseModel.getType() == HolderType.ATTENDED_USER_HOLDER;
    }

    @NonNull
    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, @Nullable OnRecyclerItemClick<BaseModel> listener) {
        return new AttendedUserVH(getViewInflater(parent), listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.holder_attended_item;
    }

    /**
     * Recycling needs no cleanup, because AttendedUserVH replaces its listeners on every bind.
     */
    @Override
    protected void onViewRecycled(@NonNull BaseViewHolder holder) {

    }
}

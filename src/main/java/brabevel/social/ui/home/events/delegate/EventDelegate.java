/*
 * Matches feed items whose type is EVENT_HOLDER and builds an EventVH for them, using the
 * holder_event layout. The AdapterDelegate base decides when these hooks run; this class only
 * answers which items it owns and what to create for them.
 */
package brabevel.social.ui.home.events.delegate;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import brabevel.social.R;
import brabevel.social.model.BaseModel;
import brabevel.social.model.HolderType;
import brabevel.social.ui.base.recycler_delegate.AdapterDelegate;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;
import brabevel.social.ui.home.events.holder.EventVH;

public class EventDelegate extends AdapterDelegate<BaseModel> {

    @Override
    protected boolean isForViewType(@NonNull BaseModel item, int position) {
        return HolderType.EVENT_HOLDER == item.getType();
    }

    @NonNull
    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                @Nullable OnRecyclerItemClick<BaseModel> onRecyclerItemClick) {
        // The click callback is passed through unchanged and may be null.
        return new EventVH(getViewInflater(parent), onRecyclerItemClick);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.holder_event;
    }

    @Override
    protected void onViewRecycled(@NonNull BaseViewHolder holder) {

    }

}

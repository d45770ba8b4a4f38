/*
 * Serves list items typed HolderType.YOUR_RECENT_ACTIVITY_HOLDER. It creates a RecentActivityVH
 * for each, forwarding the row listener, which may be null, and names holder_your_recent_activity
 * as its layout.
 */
package brabevel.social.ui.home.profile.delegates;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import brabevel.social.R;
import brabevel.social.model.BaseModel;
import brabevel.social.model.HolderType;
import brabevel.social.ui.base.recycler_delegate.AdapterDelegate;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;
import brabevel.social.ui.home.profile.holders.RecentActivityVH;

public class RecentActivityDelegate extends AdapterDelegate<BaseModel> {

	/**
	 * Matches on the item's type alone. The position argument is never read, so any item with this
	 * type is routed here.
	 */
	@Override
	protected boolean isForViewType(@NonNull BaseModel items, int position) {
		return items.getType() == HolderType.YOUR_RECENT_ACTIVITY_HOLDER;
	}

	@NonNull
	@Override
	protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
			@Nullable OnRecyclerItemClick<BaseModel> eventListener) {
		return new RecentActivityVH(getViewInflater(parent), eventListener);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.holder_your_recent_activity;
	}

	/**
	 * This override has an empty body: recycling one of these rows releases nothing.
	 */
	@Override
	protected void onViewRecycled(@NonNull BaseViewHolder holder) {

	}
}

/*
 * Serves list items whose type is HolderType.AGE_RANGE_HOLDER. It builds a FriendsAgeVH for each
 * one, passing the optional click listener straight through, and names item_profile_friends_age as
 * its layout.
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
import brabevel.social.ui.home.profile.holders.FriendsAgeVH;

public class FriendsAgeDelegate extends AdapterDelegate<BaseModel> {
	/**
	 * Position is not consulted. Any item reporting AGE_RANGE_HOLDER, wherever it sits in the
	 * list, is routed here.
	 */
	@Override
	protected boolean isForViewType(@NonNull BaseModel items, int position) {
		return HolderType.AGE_RANGE_HOLDER == items.getType();
	}

	@NonNull
	@Override
	protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
			@Nullable OnRecyclerItemClick<BaseModel> eventListener) {
		return new FriendsAgeVH(getViewInflater(parent), eventListener);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_profile_friends_age;
	}

	/**
	 * This override has an empty body, so recycling a row runs no cleanup.
	 */
	@Override
	protected void onViewRecycled(@NonNull BaseViewHolder holder) {

	}
}

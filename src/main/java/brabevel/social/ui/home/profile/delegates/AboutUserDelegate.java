/*
 * Serves list items whose type is HolderType.ABOUT_PROFILE_HOLDER. It claims those items and
 * builds an AboutUserVH for each, handing on the row click listener, with item_profile_about as
 * the row layout.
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
import brabevel.social.ui.home.profile.holders.AboutUserVH;

public class AboutUserDelegate extends AdapterDelegate<BaseModel> {
	/**
	 * The match depends only on the item's type, not on position. Because == is used, the item
	 * must return that exact HolderType value.
	 */
	@Override
	protected boolean isForViewType(@NonNull BaseModel items, int position) {
		return HolderType.ABOUT_PROFILE_HOLDER == items.getType();
	}

	@NonNull
	@Override
	protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
			@Nullable OnRecyclerItemClick<BaseModel> eventListener) {
		return new AboutUserVH(getViewInflater(parent), eventListener);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_profile_about;
	}

	/**
	 * The body is empty, so nothing is released when a row is recycled.
	 */
	@Override
	protected void onViewRecycled(@NonNull BaseViewHolder holder) {

	}
}

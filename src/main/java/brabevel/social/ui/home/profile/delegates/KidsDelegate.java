/*
 * Handles list items typed HolderType.TITLE_USER_CHILDREN_HOLDER. It creates a KidsTitleVH for
 * each, forwarding the row listener, which may be null, and uses item_profile_children as its
 * layout.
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
import brabevel.social.ui.home.profile.holders.KidsTitleVH;

public class KidsDelegate extends AdapterDelegate<BaseModel> {

	/**
	 * The position argument is ignored, so the match rests on the item's type alone, compared with
	 * ==.
	 */
	@Override
	protected boolean isForViewType(@NonNull BaseModel items, int position) {
		return HolderType.TITLE_USER_CHILDREN_HOLDER == items.getType();
	}

	@NonNull
	@Override
	protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
			@Nullable OnRecyclerItemClick<BaseModel> eventListener) {
		return new KidsTitleVH(getViewInflater(parent), eventListener);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_profile_children;
	}

	/**
	 * The body is empty, so this delegate does nothing when one of its rows is recycled.
	 */
	@Override
	protected void onViewRecycled(@NonNull BaseViewHolder holder) {

	}
}

/*
 * Handles list items typed HolderType.TITLE_LANGUAGES_HOLDER. It builds a LanguagesTitleVH for
 * each, forwarding the row listener, which may be null, and uses item_profile_language as the row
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
import brabevel.social.ui.home.profile.holders.LanguagesTitleVH;

public class LanguagesDelegate extends AdapterDelegate<BaseModel> {
	/**
	 * Only an item whose type is TITLE_LANGUAGES_HOLDER matches, at any position.
	 */
	@Override
	protected boolean isForViewType(@NonNull BaseModel items, int position) {
		return HolderType.TITLE_LANGUAGES_HOLDER == items.getType();
	}

	@NonNull
	@Override
	protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
			@Nullable OnRecyclerItemClick<BaseModel> eventListener) {
		return new LanguagesTitleVH(getViewInflater(parent), eventListener);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_profile_language;
	}

	/**
	 * The body is empty: this delegate keeps no per-row state that would need clearing when a row
	 * is recycled.
	 */
	@Override
	protected void onViewRecycled(@NonNull BaseViewHolder holder) {

	}
}

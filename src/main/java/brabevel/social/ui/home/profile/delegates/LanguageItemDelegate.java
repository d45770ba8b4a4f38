/*
 * Claims list items typed HolderType.LANGUAGE_HOLDER and builds a LanguageItemVH for each, passing
 * the optional click listener through. Its rows use the item_languages_list layout.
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
import brabevel.social.ui.home.profile.holders.LanguageItemVH;

public class LanguageItemDelegate extends AdapterDelegate<BaseModel> {
	/**
	 * Selection uses the model's type and nothing else. The position argument plays no part.
	 */
	@Override
	protected boolean isForViewType(@NonNull BaseModel items, int position) {
		return HolderType.LANGUAGE_HOLDER == items.getType();
	}

	@NonNull
	@Override
	protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
			@Nullable OnRecyclerItemClick<BaseModel> eventListener) {
		return new LanguageItemVH(getViewInflater(parent), eventListener);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_languages_list;
	}

	/**
	 * Nothing is released or reset here, since the body is empty.
	 */
	@Override
	protected void onViewRecycled(@NonNull BaseViewHolder holder) {

	}
}

/*
 * Supplies the adapter delegate for entries flagged as footers, which is the complement of
 * ExpandListDelegate's test. Each such entry is shown with the suggest-new-tag layout and bound by
 * a SuggestTagVH. That holder reports a tap to the shared click callback with the SUGGEST action
 * type.
 */
package brabevel.social.ui.categories.delegate;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import brabevel.social.R;
import brabevel.social.data.entity.common.CategoryEntity;
import brabevel.social.ui.base.recycler_delegate.AdapterDelegate;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;
import brabevel.social.ui.categories.holder.SuggestTagVH;

public class SuggestTagDelegate extends AdapterDelegate<CategoryEntity> {

    @Override
    protected boolean isForViewType(@NonNull final CategoryEntity item, int position) {
        // At most one delegate claims an entry, because ExpandListDelegate returns the negation of
        // this same flag.
        return item.isFooter();
    }

    @NonNull
    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, @Nullable final OnRecyclerItemClick<CategoryEntity> onItemClick) {
        return new SuggestTagVH(getViewInflater(parent), onItemClick);
    }

    /**
     * The holder sets its click listener again on each bind, so recycling leaves nothing to clear.
     */
    @Override
    protected void onViewRecycled(@NonNull final BaseViewHolder holder) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.holder_sugges_new_tag;
    }
}

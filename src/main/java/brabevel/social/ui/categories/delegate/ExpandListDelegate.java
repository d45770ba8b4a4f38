/*
 * Supplies the adapter delegate for every CategoryEntity that is not flagged as a footer.
 * SuggestTagDelegate uses the exact opposite test, so each entry matches exactly one of these two
 * delegates. Matching entries are shown with the expandable-row layout and bound by a
 * CategoryItemVH, which receives the click callback.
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
import brabevel.social.ui.categories.holder.CategoryItemVH;

public class ExpandListDelegate extends AdapterDelegate<CategoryEntity> {

    @Override
    protected boolean isForViewType(@NonNull final CategoryEntity item, int position) {
        // Footer entries are left to SuggestTagDelegate.
        return !item.isFooter();
    }

    @NonNull
    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, @Nullable final OnRecyclerItemClick<CategoryEntity> onItemClick) {
        // The holder keeps the callback and reports row taps and indicator taps through it, each
        // tagged with an action type.
        return new CategoryItemVH(getViewInflater(parent), onItemClick);
    }

    /**
     * There is nothing to release, because CategoryItemVH replaces all of its listeners on every
     * bind.
     */
    @Override
    protected void onViewRecycled(@NonNull final BaseViewHolder holder) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_expandable_row;
    }
}

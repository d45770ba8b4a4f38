/*
 * Binds the footer entry: a tap on the whole row reports the entry to the click callback tagged
 * SUGGEST. The tag is removed again after the callback returns.
 */
package brabevel.social.ui.categories.holder;

import android.view.View;

import brabevel.social.data.entity.common.CategoryEntity;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;

public class SuggestTagVH extends BaseViewHolder<CategoryEntity> {

    /***************  Constructor *****************/
    public SuggestTagVH(View itemView, OnRecyclerItemClick<CategoryEntity> click) {
        super(itemView, click);
    }

    @Override
    public void onBind(CategoryEntity categoryEntity) {
        super.onBind(categoryEntity);
        itemView.setOnClickListener(v -> {
            // The action type is present only while the callback runs, so listeners must read it
            // synchronously.
            categoryEntity.setActionType(CategoryEntity.ActionType.SUGGEST);
            click.onItemClick(categoryEntity, getAdapterPosition());
            categoryEntity.setActionType(null);
        });
    }


}

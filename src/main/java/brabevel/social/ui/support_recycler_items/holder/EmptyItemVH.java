/*
 * Holder that binds no views and adds nothing to the base bind, so the row shows only its layout;
 * LoadingFooterDelegate uses it as well.
 */
package brabevel.social.ui.support_recycler_items.holder;

import android.view.View;

import brabevel.social.model.BaseModel;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;

public class EmptyItemVH extends BaseViewHolder<BaseModel> {

    public EmptyItemVH(View itemView, OnRecyclerItemClick<BaseModel> listener) {
        super(itemView, listener);
    }

    @Override
    public void onBind(BaseModel item) {
        super.onBind(item);
    }
}

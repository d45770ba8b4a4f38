/*
 * Handles items of type TITLE_HOLDER. isForViewType claims them, and onCreateViewHolder builds a
 * TitleVH around the supplied view, which then binds its tv_title text view.
 */
package brabevel.social.ui.support_recycler_items.delegate;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import brabevel.social.R;
import brabevel.social.model.BaseModel;
import brabevel.social.model.HolderType;
import brabevel.social.ui.base.recycler_delegate.AdapterDelegate;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;
import brabevel.social.ui.support_recycler_items.holder.TitleVH;

public class TitleDelegate extends AdapterDelegate<BaseModel> {

    @Override
    protected boolean isForViewType(@NonNull BaseModel item, int position) {
        // The constant sits on the left, but this is the same plain equality test on the item's
        // type, and position is unused.
        return HolderType.TITLE_HOLDER == item.getType();
    }

    @NonNull
    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, @Nullable OnRecyclerItemClick<BaseModel> listener) {
        return new TitleVH(getViewInflater(parent), listener);
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain a TextView with id tv_title, or TitleVH_ViewBinding throws when
        // the holder is bound.
        return R.layout.holder_date_start_title;
    }

    @Override
    protected void onViewRecycled(@NonNull BaseViewHolder holder) {

    }


}

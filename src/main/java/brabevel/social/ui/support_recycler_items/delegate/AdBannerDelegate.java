/*
 * Handles list items whose type is ADVERTISE_HOLDER. isForViewType claims them, and
 * onCreateViewHolder builds an AdBannerVH around the view the base class supplies. getLayoutId
 * names holder_admob_banner as this delegate's layout.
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
import brabevel.social.ui.support_recycler_items.holder.AdBannerVH;

public class AdBannerDelegate extends AdapterDelegate<BaseModel> {

    @Override
    protected boolean isForViewType(@NonNull BaseModel item, int position) {
        // Only the item's type decides the match, and position plays no part, so ad items are
        // claimed wherever they sit in the list.
        return item.getType() == HolderType.ADVERTISE_HOLDER;
    }

    @NonNull
    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, @Nullable OnRecyclerItemClick<BaseModel> listener) {
        // The click listener, which may be null, is handed on to the holder unchanged.
        return new AdBannerVH(getViewInflater(parent), listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.holder_admob_banner;
    }

    @Override
    protected void onViewRecycled(@NonNull BaseViewHolder holder) {

    }


}

/*
 * Supplies the item layout and view holder for autocomplete place rows in a delegate-based
 * RecyclerView adapter. isForViewType accepts every PlaceItemModel at any position, so this
 * delegate handles all items of that type. Each new holder wraps the view from
 * getViewInflater(parent) and gets the click listener, which may be null. Recycling needs no
 * cleanup.
 */
package brabevel.social.ui.location.delegates;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import brabevel.social.R;
import brabevel.social.model.PlaceItemModel;
import brabevel.social.ui.base.recycler_delegate.AdapterDelegate;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;
import brabevel.social.ui.location.holders.AutocompletePlaceItemVH;

public class AutocompletePlaceItemDelegate extends AdapterDelegate<PlaceItemModel> {

    @Override
    protected int getLayoutId() {
        return R.layout.item_location_place;
    }

    @Override
    protected boolean isForViewType(@NonNull PlaceItemModel items, int position) {
        return true;
    }

    @Override
    protected void onViewRecycled(@NonNull BaseViewHolder holder) {

    }

    @NonNull
    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, @Nullable OnRecyclerItemClick<PlaceItemModel> listener) {
        return new AutocompletePlaceItemVH(getViewInflater(parent), listener);
    }
}

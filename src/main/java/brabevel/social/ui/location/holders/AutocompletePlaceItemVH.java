/*
 * Holds one autocomplete place row and writes a PlaceItemModel's title and description into its
 * two text views, which its binding class fills.
 */
package brabevel.social.ui.location.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import brabevel.social.R;
import brabevel.social.model.PlaceItemModel;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;

public class AutocompletePlaceItemVH extends BaseViewHolder<PlaceItemModel> {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_description)
    TextView tvDescription;

    public AutocompletePlaceItemVH(View itemView, OnRecyclerItemClick<PlaceItemModel> listener) {
        super(itemView, listener);
    }

    @Override
    public void onBind(PlaceItemModel model) {
        // The base onBind runs before the text is set, so its handling of the model comes first.
        super.onBind(model);

        tvTitle.setText(model.getTitle());
        tvDescription.setText(model.getDescription());
    }
}

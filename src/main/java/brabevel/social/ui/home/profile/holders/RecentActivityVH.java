/*
 * Binds a row holding a text label, and reports taps on that label as a CLICK action through the
 * click callback.
 */
package brabevel.social.ui.home.profile.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import brabevel.social.R;
import brabevel.social.model.BaseModel;
import brabevel.social.model.profile.ActionType;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;

public class RecentActivityVH extends BaseViewHolder<BaseModel> {

    @BindView(R.id.tv_your_recent_activity)
    TextView tvYourRecentActivity;

    public RecentActivityVH(View itemView, OnRecyclerItemClick<BaseModel> listener) {
        super(itemView, listener);
    }

    @Override
    public void onBind(BaseModel data) {
        super.onBind(data);
        // The empty handler makes taps on the row itself do nothing; only the label reacts.
        itemView.setOnClickListener(v -> {});
        tvYourRecentActivity.setOnClickListener(v -> {
            // The action type is set just before the callback and cleared right after, so the
            // shared model doesn't keep CLICK.
            data.setActionType(ActionType.CLICK);
            click.onItemClick(data,getAdapterPosition());
            data.setActionType(null);
        });
    }

}

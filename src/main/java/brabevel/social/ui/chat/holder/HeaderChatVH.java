/*
 * View holder for a chat header row: it shows the item's payload, read as a String, in a single
 * title TextView.
 */
package brabevel.social.ui.chat.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import brabevel.social.R;
import brabevel.social.model.BaseModel;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;

public class HeaderChatVH extends BaseViewHolder<BaseModel> {
    @BindView(R.id.tv_title)
    TextView tvTitle;

    public HeaderChatVH(View itemView, OnRecyclerItemClick<BaseModel> clickListener) {
        super(itemView, clickListener);
    }

    @Override
    public void onBind(BaseModel model) {
        super.onBind(model);
        // The header payload must be a String; any other payload type throws ClassCastException
        // here.
        String title = (String) model.getModel();
        tvTitle.setText(title);
    }
}

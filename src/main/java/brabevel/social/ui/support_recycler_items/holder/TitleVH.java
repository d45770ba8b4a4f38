package brabevel.social.ui.support_recycler_items.holder;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import brabevel.social.R;
import brabevel.social.model.BaseModel;
import brabevel.social.model.TitleModel;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;
import brabevel.social.utils.ScreenUtil;

public class TitleVH extends BaseViewHolder<BaseModel> {

    @BindView(R.id.tv_title)
    TextView tvStartDateEvent;


    public TitleVH(View itemView, OnRecyclerItemClick<BaseModel> listener) {
        super(itemView, listener);
    }

    @Override
    public void onBind(BaseModel item) {
        super.onBind(item);

        // A plain String sets only the text; typeface, colour, size, padding and alpha keep
        // whatever the view already has.
        if (item.getModel() instanceof String) {
             String text = (String) item.getModel();
            tvStartDateEvent.setText(text);

        }
        else if (item.getModel() instanceof TitleModel) {

            // A TitleModel also styles the view; models of any other type leave the view
            // untouched.
            TitleModel data = (TitleModel) item.getModel();

            tvStartDateEvent.setText(data.getText());
            tvStartDateEvent.setTypeface(data.getTextStyle());
            // getTextColor() is a colour resource id, resolved against this row's context.
            tvStartDateEvent.setTextColor(ContextCompat.getColor(itemView.getContext(), data.getTextColor()));
            // The float overload of setTextSize reads the value as sp.
            tvStartDateEvent.setTextSize(data.getTextSize());
            // Left, top and bottom padding are 16dp each; right padding is 0.
            tvStartDateEvent.setPadding(ScreenUtil.dpToPx(16), ScreenUtil.dpToPx(16), 0, ScreenUtil.dpToPx(16));
            tvStartDateEvent.setAlpha(0.75f);
        }
    }


}

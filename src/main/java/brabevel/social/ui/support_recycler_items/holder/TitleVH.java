/*
 * Binds a title row's single text view from either a plain String or a TitleModel. Holders are
 * reused, and a TitleModel bind overwrites the view's styling. So the first bind takes a snapshot
 * of the layout's original colours, size, typeface, padding and alpha, and each later String bind
 * restores them. A model of any other type changes nothing, and the row keeps the previous item's
 * text and style.
 */
package brabevel.social.ui.support_recycler_items.holder;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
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

    private ColorStateList defaultTextColors;
    private float defaultTextSize;
    private Typeface defaultTypeface;
    private int[] defaultPadding;
    private float defaultAlpha;


    public TitleVH(View itemView, OnRecyclerItemClick<BaseModel> listener) {
        super(itemView, listener);
    }

    @Override
    public void onBind(BaseModel item) {
        super.onBind(item);

        // defaultPadding serves as the "already captured" flag. This block runs only on the first
        // bind, before either branch has touched the view, so the snapshot holds the layout's own
        // values.
        if (defaultPadding == null) {
            defaultTextColors = tvStartDateEvent.getTextColors();
            defaultTextSize = tvStartDateEvent.getTextSize();
            defaultTypeface = tvStartDateEvent.getTypeface();
            defaultPadding = new int[]{tvStartDateEvent.getPaddingLeft(), tvStartDateEvent.getPaddingTop(),
                    tvStartDateEvent.getPaddingRight(), tvStartDateEvent.getPaddingBottom()};
            defaultAlpha = tvStartDateEvent.getAlpha();
        }

        // A plain String sets the text and restores the view's original typeface, colour,
        // size, padding and alpha.
        if (item.getModel() instanceof String) {
             String text = (String) item.getModel();
            tvStartDateEvent.setText(text);
            tvStartDateEvent.setTypeface(defaultTypeface);
            tvStartDateEvent.setTextColor(defaultTextColors);
            // getTextSize returned pixels, so the size is restored in COMPLEX_UNIT_PX; restoring
            // it as sp would apply the font scale a second time.
            tvStartDateEvent.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
            tvStartDateEvent.setPadding(defaultPadding[0], defaultPadding[1], defaultPadding[2], defaultPadding[3]);
            tvStartDateEvent.setAlpha(defaultAlpha);

        }
        else if (item.getModel() instanceof TitleModel) {

            TitleModel data = (TitleModel) item.getModel();

            tvStartDateEvent.setText(data.getText());
            tvStartDateEvent.setTypeface(data.getTextStyle());
            // getTextColor must return a colour resource id, which ContextCompat resolves against
            // the row's context.
            tvStartDateEvent.setTextColor(ContextCompat.getColor(itemView.getContext(), data.getTextColor()));
            // The one-argument setTextSize reads the value as sp, so a size of 14 gives 14sp.
            tvStartDateEvent.setTextSize(data.getTextSize());
            // Left, top and bottom get 16dp converted to pixels, and right gets 0. This overrides
            // the layout's padding until a String bind restores it.
            tvStartDateEvent.setPadding(ScreenUtil.dpToPx(16), ScreenUtil.dpToPx(16), 0, ScreenUtil.dpToPx(16));
            tvStartDateEvent.setAlpha(0.75f);
        }
    }


}

/*
 * Shows one about-profile row, an icon and a line of text, both taken from the AboutUserItemModel
 * inside the BaseModel. The last row in the list gets extra bottom padding.
 */
package brabevel.social.ui.user_profile.recycler.holder;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import brabevel.social.R;
import brabevel.social.model.AboutUserItemModel;
import brabevel.social.model.BaseModel;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;
import brabevel.social.utils.ScreenUtil;

public class AboutItemVH extends BaseViewHolder<BaseModel> {
    @BindView(R.id.iv_ic_about_item)
    ImageView ivAboutItem;
    @BindView(R.id.tv_content)
    TextView tvContent;

    public AboutItemVH(View itemView, OnRecyclerItemClick<BaseModel> listener) {
        super(itemView, listener);
    }

    /**
     * Expects item.getModel() to be an AboutUserItemModel, and any other type fails the cast.
     * getIcDrawable is used as a drawable resource id and resolved against the row's context.
     */
    @Override
    public void onBind(BaseModel item) {
        super.onBind(item);
        AboutUserItemModel model = (AboutUserItemModel) item.getModel();
        ivAboutItem.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), model.getIcDrawable()));
        tvContent.setText(model.getContent());
        // Both branches set the padding because holders are reused; without the else branch, a row
        // that was once last would keep its bottom gap at another position. setPadding replaces
        // all four sides, so any padding from the layout becomes zero.
        if (item.isLastItem()) {
            itemView.setPadding(0, 0, 0, ScreenUtil.dpToPx(16));
        } else {
            itemView.setPadding(0, 0, 0, 0);
        }
    }
}

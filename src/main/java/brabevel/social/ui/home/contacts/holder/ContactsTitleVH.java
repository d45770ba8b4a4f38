/*
 * Both section titles use this holder, and the model for either is a TitleContactsListModel
 * holding both counts. The holder sets text only and registers no listeners of its own.
 */
package brabevel.social.ui.home.contacts.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import brabevel.social.R;
import brabevel.social.model.BaseModel;
import brabevel.social.model.HolderType;
import brabevel.social.model.contacts.TitleContactsListModel;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;

/**
 * Title of the requests or the contacts section, by the row's type, with the section's count.
 */
public class ContactsTitleVH extends BaseViewHolder<BaseModel> {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    public ContactsTitleVH(View itemView, OnRecyclerItemClick<BaseModel> click) {
        super(itemView, click);
    }

    @Override
    public void onBind(BaseModel data) {
        super.onBind(data);
        // Both title row types carry this model; another model throws ClassCastException.
        TitleContactsListModel model = (TitleContactsListModel) data.getModel();
        // Any other type, including TITLE_CONTACT_HOLDER, gets the contacts wording; for example a
        // requests title with getCountRequestContacts() of 3 formats contact_requests_title with
        // 3.
        if (data.getType() == HolderType.TITLE_REQUEST_CONTACT_HOLDER) {
            tvTitle.setText(itemView.getResources().getString(R.string.contact_requests_title,
                    model.getCountRequestContacts()));
        } else {
            tvTitle.setText(itemView.getResources().getString(R.string.contacts_title,
                    model.getCountContacts()));
        }
    }
}

package brabevel.social.ui.home.contacts.delegates;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import brabevel.social.R;
import brabevel.social.model.BaseModel;
import brabevel.social.model.HolderType;
import brabevel.social.ui.base.recycler_delegate.AdapterDelegate;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;
import brabevel.social.ui.home.contacts.holder.ContactsTitleVH;

/**
 * The requests section title (TitleContactsListModel) with its count. It shares the contacts
 * title's holder and layout.
 */
public class RequestContactsTitleDelegate extends AdapterDelegate<BaseModel> {

    @Override
    protected boolean isForViewType(@NonNull BaseModel item, int position) {
        return item.getType() == HolderType.TITLE_REQUEST_CONTACT_HOLDER;
    }

    @Override
    @NonNull
    protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                @Nullable OnRecyclerItemClick<BaseModel> listener) {
        return new ContactsTitleVH(getViewInflater(parent), listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.holder_contacts_title;
    }

    /**
     * The holder sets its listeners again on every bind, so nothing is cleared on recycle.
     */
    @Override
    protected void onViewRecycled(@NonNull BaseViewHolder holder) {
    }
}

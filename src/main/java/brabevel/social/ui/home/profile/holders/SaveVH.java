/*
 * Keeps the most recently bound model so that a tap on the save button can pass it on with the
 * current adapter position.
 */
package brabevel.social.ui.home.profile.holders;

import android.view.View;

import butterknife.OnClick;

import brabevel.social.R;
import brabevel.social.model.BaseModel;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;

public class SaveVH extends BaseViewHolder<BaseModel> {

    private BaseModel mModel;

    public SaveVH(View itemView, OnRecyclerItemClick<BaseModel> listener) {
        super(itemView, listener);
    }

    @Override
    public void onBind(BaseModel data) {
        super.onBind(data);
        mModel = data;
    }

    @OnClick(R.id.tv_save)
    public void onSave() {
        // mModel is still null if the button is tapped before any bind.
        click.onItemClick(mModel,getAdapterPosition());
    }
}

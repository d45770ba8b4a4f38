/*
 * Holds the languages title row. Binding only delegates to BaseViewHolder.onBind and attaches no
 * listeners, so the row shows whatever its layout contains.
 */
package brabevel.social.ui.home.profile.holders;

import android.view.View;

import brabevel.social.model.BaseModel;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;

/**
 * {@link BaseViewHolder} implementation for languages title
 */

public class LanguagesTitleVH extends BaseViewHolder<BaseModel> {

    public LanguagesTitleVH(View itemView, OnRecyclerItemClick<BaseModel> click) {
        super(itemView, click);
    }

    @Override
    public void onBind(BaseModel model) {
        super.onBind(model);
    }
}

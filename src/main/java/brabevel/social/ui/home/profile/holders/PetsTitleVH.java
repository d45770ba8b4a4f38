/*
 * Shows a header row whose checkbox is checked exactly when the bound CountModel's count is above
 * zero, and reports the user's toggles through the click callback. On bind, a mismatched check
 * state is corrected silently through changeCheck, and a new listener is then attached. When the
 * user checks the box, ACTION_ADD is sent; when they uncheck it, the count is reset to 0 and
 * ACTION_CLEAN is sent. Either action is followed by a second callback that carries the model with
 * no action type.
 */
package brabevel.social.ui.home.profile.holders;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;

import brabevel.social.R;
import brabevel.social.model.BaseModel;
import brabevel.social.model.profile.ActionType;
import brabevel.social.model.profile.CountModel;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;
import brabevel.social.utils.DrawableHelper;
import brabevel.social.widgets.check_box.IndeterminateCheckBox;

public class PetsTitleVH extends BaseViewHolder<BaseModel> {

    /**
     * An ARGB hex colour string, applied to the checkbox on every bind.
     */
    private static final String CHECKBOX_COLOR = "#FFFF8C00";

    @BindView(R.id.chb_pets)
    IndeterminateCheckBox chbPets;

    private CompoundButton.OnCheckedChangeListener listener;
    private BaseModel mBaseModel;

    public PetsTitleVH(View itemView, OnRecyclerItemClick<BaseModel> listener) {
        super(itemView, listener);
    }

    @Override
    public void onBind(BaseModel data) {
        super.onBind(data);
        mBaseModel = data;
        // The cast requires the model to hold a CountModel; any other type throws
        // ClassCastException.
        final CountModel data1 = (CountModel) data.getModel();
        // For example, a count of 3 on an unchecked box checks it, and a count of 0 on a checked
        // box unchecks it; in every other case the box is left as it is.
        if(data1.getCount() > 0){
            if(!chbPets.isChecked()){
                changeCheck(true);
            }
        } else if (chbPets.isChecked()){
            changeCheck(false);
        }
        // The listener is built after the sync step, so changeCheck above restores the previous
        // bind's listener, which is replaced just below.
        listener = (buttonView, isChecked) -> {
            if(isChecked) {
                data.setActionType(ActionType.ACTION_ADD);
                click.onItemClick(data,getAdapterPosition());
                // The action type is set only for the length of the callback, so later callbacks
                // for this model don't carry a stale action.
                data.setActionType(null);
            } else {
                data1.setCount(0);
                data.setActionType(ActionType.ACTION_CLEAN);
                click.onItemClick(data,getAdapterPosition());
                data.setActionType(null);
            }

            // This sends a second onItemClick with the model, whose action type is null by this
            // point.
            dataChanged();
        };
        chbPets.setOnCheckedChangeListener(listener);
        DrawableHelper.setCheckableColor(chbPets,CHECKBOX_COLOR);
    }

    private void dataChanged(){
        click.onItemClick(mBaseModel,getAdapterPosition());
    }

    // Updates the check state without notifying the listener
    private void changeCheck(boolean isChecked){
        // Detaching first stops setChecked from firing the listener, which would send ADD or CLEAN
        // as if the user had toggled the box.
        chbPets.setOnCheckedChangeListener(null);
        chbPets.setChecked(isChecked);
        chbPets.setOnCheckedChangeListener(listener);
    }
}

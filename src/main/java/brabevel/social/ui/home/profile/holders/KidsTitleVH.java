/*
 * Shows a kids checkbox whose checked state follows the count in the bound CountModel, and reports
 * the user's toggles to the OnRecyclerItemClick callback as add or clean actions. onBind first
 * syncs the box silently through changeCheck and then installs a fresh listener, so only user taps
 * reach the callback. The action type is set on the model only while each callback runs.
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

/**
 * {@link BaseViewHolder} implementation for kids check items
 */

public class KidsTitleVH extends BaseViewHolder<BaseModel> {


    private static final String CHECKBOX_COLOR = "#FFFF8C00";

    private static final int COLOR_DEFAULT = R.color.et_line_color;

    // CHECKBOX USER KIDS
    @BindView(R.id.chb_children)
    IndeterminateCheckBox chbChildren;

    private BaseModel mBaseModel;

    private CompoundButton.OnCheckedChangeListener listener;

    public KidsTitleVH(View itemView, OnRecyclerItemClick<BaseModel> click) {
        super(itemView, click);
    }

    @Override
    public void onBind(BaseModel model) {
        super.onBind(model);

        this.mBaseModel = model;

        // For example, a count of 3 with an unchecked box checks it, and a count of 0 with a
        // checked box unchecks it. When the state already matches, the box is left alone.
        if (((CountModel) model.getModel()).getCount() > 0) {
            if (!chbChildren.isChecked()) {
                changeCheck(true);
            }
        } else {
            if (chbChildren.isChecked()) {
                changeCheck(false);
            }
        }

        // A check becomes ACTION_ADD and an uncheck becomes ACTION_CLEAN. The type is reset to
        // null right after the call, so later callbacks with this model carry no stale action.
        listener = (buttonView, isChecked) -> {
            if (isChecked) {
                model.setActionType(ActionType.ACTION_ADD);
                click.onItemClick(model, getAdapterPosition());
                model.setActionType(null);
            } else {
                model.setActionType(ActionType.ACTION_CLEAN);
                click.onItemClick(model, getAdapterPosition());
                model.setActionType(null);
            }
        };
        chbChildren.setOnCheckedChangeListener(listener);

        DrawableHelper.setCheckableColor(chbChildren, CHECKBOX_COLOR);
    }

    private void changeCheck(boolean check) {
        // Detaching first keeps this programmatic change from firing the listener and sending an
        // add or clean action the user never made.
        chbChildren.setOnCheckedChangeListener(null);
        chbChildren.setChecked(check);
        chbChildren.setOnCheckedChangeListener(listener);
    }

    private void dataChanged() {
        click.onItemClick(mBaseModel, getAdapterPosition());
    }
}

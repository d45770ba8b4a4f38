/*
 * Lets the user pick a friends' age range with a two-thumb slider fixed to 16–99, and shows the
 * range as text. onBind reads the model's range, builds a thumb listener, and then setValue
 * positions both thumbs with that listener detached, so binding is not reported as a change. After
 * that, each thumb move writes both ends to the model and reports an update through the click
 * callback.
 */
package brabevel.social.ui.home.profile.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import io.apptik.widget.MultiSlider;

import brabevel.social.R;
import brabevel.social.model.BaseModel;
import brabevel.social.model.profile.ActionType;
import brabevel.social.model.profile.UserAgeRangeModel;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;

public class FriendsAgeVH extends BaseViewHolder<BaseModel> {


    @BindView(R.id.rsb_friends_age)
    MultiSlider rsbFriendsAge;
    @BindView(R.id.tv_range)
    TextView tvRange;

    private BaseModel mBaseModel;
    private UserAgeRangeModel mModel;

    /**
     * Holds the value of each thumb, set on bind; every thumb move writes both to the model.
     */
    private int startValue = 16;
    private int endValued = 99;
    private boolean isFirstBind = true;

    /**
     * Kept so setValue can detach and then reattach the same listener around its own thumb moves.
     */
    private MultiSlider.OnThumbValueChangeListener mListener;

    public FriendsAgeVH(View view, OnRecyclerItemClick<BaseModel> onItemClicked) {
        super(view, onItemClicked);
    }

    @Override
    public void onBind(BaseModel model) {
        super.onBind(model);
        mBaseModel = model;
        mModel = (UserAgeRangeModel) model.getModel();

        if (mModel == null)
            return;

        int maxRange = mModel.getMaxRange();
        int minRange = mModel.getMinRange();
        // The slider bounds are fixed here, whatever range the model holds.
        rsbFriendsAge.setMin(16);
        rsbFriendsAge.setMax(99);

        // Thumb 0 is the lower end and any other index is the upper end; for example, with 20 and
        // 35 stored, moving thumb 1 to 40 shows "20 — 40" and stores min 20, max 40.
        mListener = (slider, thumb, thumbIndex, value) -> {
            if (thumbIndex == 0) {
                startValue = value;
            } else {
                endValued = value;
            }
            String range = startValue + " \u2014 " + endValued;
            tvRange.setText(range);
            mModel.setMinRange(startValue);
            mModel.setMaxRange(endValued);
            dataChanged();
        };

        setValue(minRange, maxRange);
    }

    private void setValue(int minValue, int maxValue) {
        // If the listener stayed attached, setting the thumbs would fire it and report the bound
        // values as an edit.
        rsbFriendsAge.setOnThumbValueChangeListener(null);
        rsbFriendsAge.getThumb(0).setValue(minValue);
        rsbFriendsAge.getThumb(1).setValue(maxValue);
        // Moving one thumb keeps the other's bound value.
        startValue = minValue;
        endValued = maxValue;
        String range = minValue + " \u2014 " + maxValue;
        tvRange.setText(range);
        rsbFriendsAge.setOnThumbValueChangeListener(mListener);
    }

    /**
     * Tags the wrapper with ACTION_UPDATE only for the duration of the callback, then clears it.
     */
    private void dataChanged() {
        mBaseModel.setActionType(ActionType.ACTION_UPDATE);
        click.onItemClick(mBaseModel, getAdapterPosition());
        mBaseModel.setActionType(null);
    }

}

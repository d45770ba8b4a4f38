package brabevel.social.widgets.check_box;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

import brabevel.social.R;

/**
 * A check box that can also be indeterminate (neither checked nor unchecked) or excluded; each
 * state has its own box drawable. A tap makes it checked, or unchecked when it was checked.
 */
public class IndeterminateCheckBox extends AppCompatCheckBox implements IndeterminateCheckable {

    /**
     * Told of the state a tap left: true checked, false unchecked. Changes made in code are not
     * reported, so a list row that restores a recycled box's state does not report it as the
     * user's choice.
     */
    public interface OnStateChangedListener {
        void onStateChanged(IndeterminateCheckBox checkBox, @Nullable Boolean state);
    }

    private boolean mIndeterminate;
    private boolean mExcluded;
    private OnStateChangedListener mStateListener;

    public IndeterminateCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateButtonDrawable();
    }

    public void setOnStateChangedListener(@Nullable OnStateChangedListener listener) {
        mStateListener = listener;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
        if (mStateListener != null) {
            mStateListener.onStateChanged(this, getState());
        }
    }

    /**
     * Leaves the indeterminate and excluded states.
     */
    @Override
    public void setChecked(boolean checked) {
        mIndeterminate = false;
        mExcluded = false;
        super.setChecked(checked);
        updateButtonDrawable();
    }

    @Override
    public void setStateIndeterminate(Boolean maybe) {
        mIndeterminate = Boolean.TRUE.equals(maybe);
        if (mIndeterminate) {
            mExcluded = false;
            super.setChecked(false);
        }
        updateButtonDrawable();
    }

    @Override
    public Boolean getStateIndeterminate() {
        return mIndeterminate;
    }

    @Override
    public void setStateExcluded(Boolean excluded) {
        mExcluded = Boolean.TRUE.equals(excluded);
        if (mExcluded) {
            mIndeterminate = false;
            super.setChecked(false);
        }
        updateButtonDrawable();
    }

    @Override
    public Boolean getStateExcluded() {
        return mExcluded;
    }

    /**
     * null while indeterminate.
     */
    @Nullable
    private Boolean getState() {
        return mIndeterminate ? null : isChecked();
    }

    private void updateButtonDrawable() {
        int drawable;
        if (mExcluded) {
            drawable = R.drawable.ic_check_box_excluded;
        } else if (mIndeterminate) {
            drawable = R.drawable.ic_check_box_indeterminate;
        } else if (isChecked()) {
            drawable = R.drawable.ic_check_box_check;
        } else {
            drawable = R.drawable.ic_check_box_uncheck;
        }
        setButtonDrawable(drawable);
    }
}

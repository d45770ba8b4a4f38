package brabevel.social.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A text field with a clear button at its end, shown while it holds text; tapping the button
 * empties the field, which the field's text watchers see as an ordinary edit.
 */
public class CleanableEditText extends AppCompatEditText {

    private final Drawable mClearDrawable;

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The framework icon is light; in the hint colour it shows on the field's background.
        mClearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel).mutate();
        mClearDrawable.setTint(getCurrentHintTextColor());
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        updateClearButton();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isClearButtonShown() && event.getAction() == MotionEvent.ACTION_UP
                && isOnClearButton(event.getX())) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isOnClearButton(float x) {
        int buttonWidth = mClearDrawable.getBounds().width() + getCompoundDrawablePadding();
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            return x <= getPaddingLeft() + buttonWidth;
        }
        return x >= getWidth() - getPaddingRight() - buttonWidth;
    }

    private boolean isClearButtonShown() {
        return getCompoundDrawablesRelative()[2] == mClearDrawable;
    }

    /**
     * Keeps the start, top and bottom drawables the layout gave the field.
     */
    private void updateClearButton() {
        Drawable[] drawables = getCompoundDrawablesRelative();
        Drawable end = length() > 0 ? mClearDrawable : null;
        if (drawables[2] != end) {
            setCompoundDrawablesRelative(drawables[0], drawables[1], end, drawables[3]);
        }
    }
}

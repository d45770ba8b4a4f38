/*
 * Shows a NumberPicker in an AlertDialog and hands the chosen value to a listener when OK is
 * pressed. Builder gathers the labels, range, title and start position and passes them to
 * newInstance, which stores them in the fragment's argument Bundle. onCreateDialog reads them back
 * to build the picker each time the dialog is created. The listener and divider drawable are held
 * only in fields, not in the arguments.
 */
package brabevel.social.utils;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

import brabevel.social.R;
import brabevel.social.listener.PositiveClickListener;

/**
 * Use {@link ValuePickerDialog.Builder} instead of creating dialog via constructor.
 */
public class ValuePickerDialog extends DialogFragment {

    /**
     * Argument keys written by newInstance and read by onCreateDialog.
     */
    public static final String BUNDLE_MIN = "min";
    public static final String BUNDLE_MAX = "max";
    public static final String BUNDLE_TITLE = "title";
    public static final String BUNDLE_VALUES = "values";
    public static final String BUNDLE_POSITION = "position";

    /**
     * When null, OK just dismisses the dialog without reporting a value.
     */
    private PositiveClickListener<Integer> mListener;
    private Drawable mDividerDrawable;
    private NumberPicker numberPicker;

    public static ValuePickerDialog newInstance(int min, int max, String[] values, String title,
                                                int position) {
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_MIN, min);
        bundle.putInt(BUNDLE_MAX, max);
        bundle.putString(BUNDLE_TITLE, title);
        bundle.putStringArray(BUNDLE_VALUES, values);
        bundle.putInt(BUNDLE_POSITION, position);

        ValuePickerDialog dialog = new ValuePickerDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getArguments().getString(BUNDLE_TITLE);

        numberPicker = new NumberPicker(getActivity());
        numberPicker.setMaxValue(getArguments().getInt(BUNDLE_MAX));
        numberPicker.setMinValue(getArguments().getInt(BUNDLE_MIN));
        // Entry 0 labels value min, so the array needs at least max - min + 1 entries; with the
        // Builder defaults the returned value is the array index.
        numberPicker.setDisplayedValues(getArguments().getStringArray(BUNDLE_VALUES));
        // Blocks focus on the picker's child views, so its text field can't be selected for typing
        // and values change only through the wheel.
        numberPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        numberPicker.setValue(getArguments().getInt(BUNDLE_POSITION));
        numberPicker.setWrapSelectorWheel(false);
        // The drawable is read only here, so setDividerDrawable has an effect only when called
        // before the dialog is created.
        if (mDividerDrawable != null) {
            setDividerColor();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        builder.setView(numberPicker);
        // Reports the picker's current value, which lies between min and max; the alert dialog
        // closes itself after the button click either way.
        builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
            if (mListener != null) {
                mListener.onDialogPositiveClick(numberPicker.getValue());
            } else {
                dismiss();
            }
        });

        // Cancels rather than dismisses, so the fragment's cancel handling runs.
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> getDialog().cancel());
        return builder.create();
    }

    public void setListener(PositiveClickListener<Integer> mListener) {
        this.mListener = mListener;
    }

    public void setDividerDrawable(Drawable dividerDrawable) {
        this.mDividerDrawable = dividerDrawable;
    }

    /**
     * Looks up a field named mSelectionDivider among NumberPicker's own declared fields and
     * replaces it with mDividerDrawable; if no such field exists nothing changes, and reflection
     * errors are printed.
     */
    private void setDividerColor() {
        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field field : pickerFields) {
            if (field.getName().equals("mSelectionDivider")) {
                field.setAccessible(true);
                try {
                    field.set(numberPicker, mDividerDrawable);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * It's a builder to create the {@link ValuePickerDialog}.
     */
    public static class Builder {
        private int min = 0;
        private int max;
        private String title;
        private String[] values;
        private int position;

        public Builder(String[] data) {
            // By default the range covers every entry, indices 0 to data.length - 1; an empty
            // array gives max -1.
            this.max = data.length - 1;
            this.values = data;
        }

        public Builder setMin(int min) {
            this.min = min;
            return this;
        }

        public Builder setMax(int max) {
            this.max = max;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public ValuePickerDialog build() {
            // A position outside min..max falls back to min, e.g. min 0, max 4, position 7 gives
            // 0.
            return ValuePickerDialog.newInstance(min, max, values, title,
                    position >= min && position <= max ? position : min);
        }
    }
}

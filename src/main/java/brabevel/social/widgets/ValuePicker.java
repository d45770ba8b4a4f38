/*
 * A NumberPicker that, when built with attributes (as when inflated), uses reflection to set the
 * platform's private mSelectionDivider field to null, removing the drawable used for the selection
 * divider. The code-only constructor leaves the divider as it is.
 */
package brabevel.social.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

public class ValuePicker extends NumberPicker {

    public ValuePicker(Context context) {
        super(context);
    }

    public ValuePicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        Class<?> picker;
        try {
            picker = Class.forName("android.widget.NumberPicker");
         } catch (ClassNotFoundException e) {
            e.printStackTrace();
            picker = null;
        }

        // If the lookup fails the constructor returns early and the default divider stays.
        Field dividerField = null;
        try {
            dividerField = picker.getDeclaredField("mSelectionDivider");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        if (dividerField == null) {
            return;
        }

        try {
            // Needed to write a non-public field.
            dividerField.setAccessible(true);
            // Clears the field on this instance only; other pickers keep their divider.
            dividerField.set(this, null);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}

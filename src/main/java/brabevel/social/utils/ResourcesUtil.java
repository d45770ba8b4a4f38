package brabevel.social.utils;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;

import brabevel.social.AppDelegate;

/**
 * Resource look-ups through the application context, for presenters and holders that have no
 * Context at hand.
 */
public class ResourcesUtil {

    public static String getString(@StringRes int id) {
        return AppDelegate.getContext().getString(id);
    }

    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(AppDelegate.getContext(), id);
    }

    /**
     * The dimension in pixels for the current display.
     */
    public static float getDimension(@DimenRes int id) {
        return AppDelegate.getContext().getResources().getDimension(id);
    }

    public static Drawable getDrawableById(@DrawableRes int id) {
        return ContextCompat.getDrawable(AppDelegate.getContext(), id);
    }
}

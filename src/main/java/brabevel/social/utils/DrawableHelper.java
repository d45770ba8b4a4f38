/*
 * withContext creates one helper, and withColor and withDrawable store an already resolved colour
 * and drawable on it. tint then wraps and tints the stored drawable, and applyTo hands it to an
 * image view. withDrawable must come before tint, because tint dereferences mDrawable. The two
 * static methods tint check boxes directly and take no part in this chain.
 */
package brabevel.social.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.CompoundButtonCompat;
import android.widget.ImageView;

import brabevel.social.widgets.check_box.IndeterminateCheckBox;

/**
 * Tints a drawable for one image view:
 * {@code withContext(c).withColor(..).withDrawable(..).tint().applyTo(view)}. The drawable is
 * mutated first, so other users of the same resource keep their colour.
 */
public class DrawableHelper {

    private final Context mContext;
    /**
     * Stays 0, which is fully transparent, when no withColor call comes before tint.
     */
    @ColorInt
    private int mColor;
    private Drawable mDrawable;

    private DrawableHelper(Context context) {
        mContext = context;
    }

    public static DrawableHelper withContext(Context context) {
        return new DrawableHelper(context);
    }

    public DrawableHelper withDrawable(@DrawableRes int drawableRes) {
        mDrawable = ContextCompat.getDrawable(mContext, drawableRes);
        return this;
    }

    public DrawableHelper withColor(@ColorRes int colorRes) {
        mColor = ContextCompat.getColor(mContext, colorRes);
        return this;
    }

    /**
     * A colour given as "#RRGGBB" or "#AARRGGBB".
     */
    public DrawableHelper withColor(String color) {
        // Color.parseColor throws IllegalArgumentException for an unknown form such as "#12345".
        mColor = Color.parseColor(color);
        return this;
    }

    public DrawableHelper tint() {
        // The wrapped drawable replaces mDrawable, so setTint and the later applyTo both work on
        // it and not on the unwrapped one.
        mDrawable = DrawableCompat.wrap(mDrawable.mutate());
        DrawableCompat.setTint(mDrawable, mColor);
        return this;
    }

    public void applyTo(ImageView imageView) {
        imageView.setImageDrawable(mDrawable);
    }

    /**
     * Colours the box of the check box in every state.
     */
    public static void setCheckableColor(IndeterminateCheckBox checkBox, @ColorInt int color) {
        CompoundButtonCompat.setButtonTintList(checkBox, ColorStateList.valueOf(color));
    }

    public static void setCheckableColor(IndeterminateCheckBox checkBox, String color) {
        setCheckableColor(checkBox, Color.parseColor(color));
    }
}

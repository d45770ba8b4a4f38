/*
 * Plain holder of a title row's text, color, size and typeface, filled by whoever builds the row
 * and read when it is drawn.
 */
package brabevel.social.model;

import android.graphics.Typeface;
import android.support.annotation.ColorRes;

/**
 * A section title row: its text and how TitleVH draws it.
 */
public class TitleModel {

    private String text;
    /**
     * A color resource id, to be resolved through the resources, not an ARGB value.
     */
    @ColorRes
    private int textColor;
    /**
     * In sp.
     */
    private int textSize;
    private Typeface textStyle;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @ColorRes
    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(@ColorRes int textColor) {
        this.textColor = textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public Typeface getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(Typeface textStyle) {
        this.textStyle = textStyle;
    }
}

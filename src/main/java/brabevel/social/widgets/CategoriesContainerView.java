/*
 * Lays out category "pills" as rounded TextViews inside a wrapping flex layout. setEmptyView fills
 * it with grey numbered placeholders; addOrRemoveCategories toggles a category, removing the pill
 * whose text equals its name, or else taking over the first placeholder still showing its own
 * number, or else appending. mListViews is kept in the same order as the child views, so its
 * indexes double as child indexes, while mChooseCategoryModels records chosen entities. Slots are
 * identified only by their displayed text, which is why placeholder labels must equal their
 * 1-based positions.
 */
package brabevel.social.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

import brabevel.social.data.entity.common.CategoryEntity;
import brabevel.social.listener.OnCategoryClickListener;
import brabevel.social.utils.Logger;
import brabevel.social.utils.ScreenUtil;

public class CategoriesContainerView extends FlexboxLayout {

    /**
     * Passed to TextView.setTextSize(float), so it is in sp.
     */
    private static final float TEXT_SIZE = 16;
    private static final int TEXT_PADDING_START_END = ScreenUtil.dpToPx(12);
    private static final int TEXT_PADDING_TOP_BOT = ScreenUtil.dpToPx(1);
    /**
     * In dp; converted to pixels in init.
     */
    private static final int TEXT_MARGIN = 3;
    /**
     * Passed straight to setCornerRadii, so it is in pixels, not dp.
     */
    private static final float RADIUS = 40;
    private static final String TEXT_COLOR = "#FFFFFFFF";
    private static final String EMPTY_CATEGORY_COLOR = "#FFE0E0E0";
    private static final String TEXT_COLOR_EMPTY = "#FF7B7B7B";

    /**
     * One LayoutParams instance with the converted margins, shared by every pill this view
     * creates.
     */
    private LayoutParams params;
    private OnCategoryClickListener mCategoryClickListener;
    /**
     * Pills in child order; an index here is used directly as a child index in addView and
     * removeView.
     */
    private List<TextView> mListViews;
    private List<CategoryEntity> mChooseCategoryModels;

    public CategoriesContainerView(Context context) {
        this(context, null);
    }

    public CategoriesContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoriesContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setLayoutParams(layoutParams);

        // FlexboxLayout.LayoutParams, since children of this layout need the flex variant.
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int marginPx = ScreenUtil.dpToPx(TEXT_MARGIN);
        params.setMargins(marginPx, marginPx, marginPx, marginPx);
        mListViews = new ArrayList<>();
        mChooseCategoryModels = new ArrayList<>();
    }

    /**
     * A null listener is ignored and the previous one kept; the click lambda reads this field only
     * when tapped, so a listener set later also serves pills already built.
     */
    public void setOnCategoryClickListener(@Nullable OnCategoryClickListener onCategoryClickListener) {
        if (onCategoryClickListener != null) {
            this.mCategoryClickListener = onCategoryClickListener;
        }
    }

    /**
     * Replaces every child with numberOfCategories grey placeholders labelled from 1, e.g. 3 gives
     * "1", "2", "3"; the chosen-model list is not changed.
     */
    public void setEmptyView(int numberOfCategories) {
        removeAllViews();
        mListViews.clear();
        for (int i = 0; i < numberOfCategories; i++) {
            TextView view = addCategory(getEmptyCategory(i), false);
            mListViews.add(view);
            addView(view);
        }
    }

    public void addOrRemoveCategories(CategoryEntity categoryEntity, boolean isFromPopUp) {
        // The first slot that either shows this name or is a still-free placeholder decides the
        // action.
        for (int i = 0; i < mListViews.size(); i++) {
            if (mListViews.get(i).getText().equals(categoryEntity.getName())) {
                removeView(mListViews.get(i));
                // From the pop-up with at most five slots, the slot is refilled with a placeholder
                // rather than shrinking the row.
                if (mListViews.size() <= 5 && isFromPopUp) {
                    deleteWithSaveFive(i, categoryEntity);
                    return;
                }
                mListViews.remove(i);
                // Removal from the chosen list depends on CategoryEntity's equality.
                mChooseCategoryModels.remove(categoryEntity);
                return;
            } else if (mListViews.get(i).getText().equals(Integer.toString(i + 1))) {
                removeView(mListViews.get(i));
                // The pill is swapped in at index i so the category takes that placeholder's exact
                // position.
                mListViews.set(i, addCategory(categoryEntity, true));
                addView(mListViews.get(i), i);
                mChooseCategoryModels.add(categoryEntity);
                Logger.e(mChooseCategoryModels.get(mChooseCategoryModels.size() - 1).getName());
                return;
            }
        }
        // No match and no free placeholder, so the category is appended after all slots.
        TextView view = addCategory(categoryEntity, true);
        addView(view);
        mListViews.add(view);
        mChooseCategoryModels.add(categoryEntity);
        Logger.e(mChooseCategoryModels.get(mChooseCategoryModels.size() - 1).getName());
    }

    /**
     * Scans from the end for the last slot not showing its own number and places a placeholder for
     * that index there. Example: slots [A, B, "3", "4", "5"] with A removed at 0: the scan stops
     * at index 1 (B), a "2" is inserted at child 1, and mListViews becomes [B, "2", "3", "4",
     * "5"], matching the children.
     */
    private void deleteWithSaveFive(int position, CategoryEntity categoryEntity) {
        for (int i = mListViews.size() - 1; i >= 0; i--) {
            if (!mListViews.get(i).getText().equals(Integer.toString(i + 1))){
                TextView textView = addCategory(getEmptyCategory(i), false);
                addView(textView, i);
                // Removing position before inserting at i keeps indexes aligned; i is never below
                // position, because the removed slot itself is not a placeholder.
                mListViews.remove(position);
                Logger.e(categoryEntity.getName());
                mChooseCategoryModels.remove(categoryEntity);
                mListViews.add(i, textView);
                return;
            }
        }
    }

    /**
     * Builds one pill without adding it to the layout. Chosen pills get white text and a click
     * callback; placeholders get bold grey text and no click handler.
     */
    public TextView addCategory(final CategoryEntity categoryEntity, boolean isInterestChoosed) {
        TextView textView = new TextView(getContext());
        textView.setText(categoryEntity.getName());
        textView.setTextSize(TEXT_SIZE);
        textView.setGravity(Gravity.CENTER);
        // Bottom padding is 4 pixels more than top padding.
        textView.setPaddingRelative(TEXT_PADDING_START_END, TEXT_PADDING_TOP_BOT, TEXT_PADDING_START_END, TEXT_PADDING_TOP_BOT + 4);
        // Color.parseColor throws IllegalArgumentException on an unparseable string, so every
        // entity needs a valid color.
        drawCornerRadius(textView, Color.parseColor(categoryEntity.getColor()));
        if (isInterestChoosed) {
            textView.setTextColor(Color.parseColor(TEXT_COLOR));
        } else {
            textView.setTypeface(null, Typeface.BOLD);
            textView.setTextColor(Color.parseColor(TEXT_COLOR_EMPTY));
        }
        textView.setLayoutParams(params);
        if (isInterestChoosed) {
            textView.setOnClickListener(view -> mCategoryClickListener.onCategoryClick(categoryEntity));
        }
        return textView;
    }

    /**
     * Appends each entity as a chosen, clickable pill after the existing slots; these entities are
     * not added to mChooseCategoryModels.
     */
    public void addCategories(List<CategoryEntity> listIds) {
        for (CategoryEntity categoryEntity : listIds) {
            TextView textView = addCategory(categoryEntity, true);
            addView(textView);
            mListViews.add(textView);
        }
    }

    /**
     * Clears the children and the pill list but keeps the chosen-model list.
     */
    public void clean() {
        mListViews = new ArrayList<>();
        this.removeAllViews();
    }

    private void drawCornerRadius(View view, int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // Eight values are x/y radius pairs for the four corners, all the same here.
        gradientDrawable.setCornerRadii(new float[]{RADIUS, RADIUS, RADIUS, RADIUS, RADIUS, RADIUS, RADIUS, RADIUS});
        gradientDrawable.setColor(color);
        view.setBackground(gradientDrawable);
    }

    /**
     * Its name, the 1-based position, is how other methods recognize a free slot.
     */
    private CategoryEntity getEmptyCategory(int position) {
        CategoryEntity entity = new CategoryEntity();
        entity.setName(String.valueOf(position + 1));
        entity.setColor(EMPTY_CATEGORY_COLOR);
        return entity;
    }

    public List<CategoryEntity> getChooseCategoryModels() {
        // Returns the internal list itself, so a caller's changes alter this view's state.
        return mChooseCategoryModels;
    }

    /**
     * View.setForeground needs API 23, hence the annotation; the typed array is recycled once the
     * drawable has been read.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void setSelectableItemBackground(View view) {
        int[] attrs = new int[]{android.R.attr.selectableItemBackground};
        TypedArray ta = getContext().obtainStyledAttributes(attrs);
        Drawable selectableDrawable = ta.getDrawable(0);
        ta.recycle();
        view.setForeground(selectableDrawable);
    }
};

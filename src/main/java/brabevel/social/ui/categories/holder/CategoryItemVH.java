/*
 * Binds one category row: its name, its colour, a border shown only at nesting level one, an
 * expand/collapse icon and a four-state check indicator. onBind first normalises the model's
 * flags. It then copies them into three holder fields, which the indicator handlers change and
 * write back to the model. A row tap reports CLICK, an indicator tap reports CHECK and an
 * indicator long press reports LONG_PRESS. All three go through onClickItem, which sets the
 * model's action type only while the callback runs. When the model is locked, the indicator is
 * dimmed and a touch-down on it only shows a toast.
 */
package brabevel.social.ui.categories.holder;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import brabevel.social.R;
import brabevel.social.data.entity.common.CategoryEntity;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;
import brabevel.social.ui.categories.models.IndicatorType;
import brabevel.social.utils.DialogUtils;
import brabevel.social.utils.DrawableHelper;
import brabevel.social.utils.ResourcesUtil;
import brabevel.social.utils.ScreenUtil;

public class CategoryItemVH extends BaseViewHolder<CategoryEntity> {

    /***************  Variables  ***************/
    private CategoryEntity mModel;
    private CompoundButton.OnCheckedChangeListener mClickListener;
    private View.OnLongClickListener mLongClickListener;
    /**
     * The indicator's start margin is this value times the nesting count, so nesting 2 gives 32dp
     * in pixels and nesting 0 gives no margin.
     */
    private static final int DEF_MARGIN_PX = ScreenUtil.dpToPx(16);
    /**
     * Index 0 (the expand icon) is shown while collapsed, and index 1 (the collapse icon) while
     * expanded.
     */
    private static int[] EXPAND_STATE = new int[]{R.drawable.icons_feather_ic_expand, R.drawable.icons_feather_ic_collapse};
    private static final String COLOR_EXCLUDED = "#030303";

    /**
     * These hold the indicator state for the current bind. They are reloaded from the model each
     * time onBind runs.
     */
    private boolean isIndeterminate;
    private boolean isChecked;
    private boolean isExcluded;

    /***************  UI  ***************/
    @BindView(R.id.tv_category_name)
    TextView tvCategoryName;
    @BindView(R.id.view_is_expand)
    View viewIsExpand;
    @BindView(R.id.view_border)
    View viewBorder;
    @BindView(R.id.iv_check_indicator)
    ImageView ivCheckIndicator;

    /***************  Constructors  ***************/
    public CategoryItemVH(View itemView, OnRecyclerItemClick<CategoryEntity> click) {
        super(itemView, click);
    }

    /***************  Class methods  ***************/
    @Override
    public void onBind(CategoryEntity categoryEntity) {
        super.onBind(categoryEntity);
        this.mModel = categoryEntity;

        tvCategoryName.setText(mModel.getName());
        // getColor must be a string that Color.parseColor accepts, or it throws
        // IllegalArgumentException.
        viewIsExpand.setBackgroundColor(Color.parseColor(mModel.getColor()));
        viewBorder.setVisibility(mModel.getNestingCount() == 1 ? View.VISIBLE : View.GONE);
        // Checked overrides excluded and indeterminate, and excluded overrides indeterminate. The
        // model is rewritten here so its flags agree with the icon chosen by getIndicatorType.
        if (mModel.isChecked()) {
            mModel.setIndeterminate(false);
            mModel.setExcluded(false);
        } else if (mModel.isExcluded()) {
            mModel.setIndeterminate(false);
        }
        setExpandStateDrawable(mModel.isExpand());
        viewIsExpand.setVisibility(mModel.isHaveChildren() ? View.VISIBLE : View.GONE);
        initIndicatorView();
        itemView.setOnClickListener(view -> {
            // The icon is flipped at once from the model's current flag. isExpand itself is not
            // changed here, so the next bind draws whatever the model then holds.
            setExpandStateDrawable(!mModel.isExpand());
            onClickItem(CategoryEntity.ActionType.CLICK);
        });

    }

    private void setExpandStateDrawable(boolean isExpand) {
        viewIsExpand.setBackground(isExpand
                ? ContextCompat.getDrawable(itemView.getContext(), EXPAND_STATE[1])
                : ContextCompat.getDrawable(itemView.getContext(), EXPAND_STATE[0]));
    }

    private void setMargin(View view) {
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // The cast requires the indicator's parent in the layout to be a RelativeLayout.
        layoutParams.setMarginStart(DEF_MARGIN_PX * mModel.getNestingCount());
        view.setLayoutParams(layoutParams);
    }

    private void onClickItem(@NonNull CategoryEntity.ActionType type) {
        // The action type is set only for the duration of the callback and then cleared, so later
        // readers of the model see null.
        mModel.setActionType(type);
        click.onItemClick(mModel, getAdapterPosition());
        mModel.setActionType(null);
    }


    /* ========================================== CHECKBOX ======================================================= */

    @SuppressLint("ClickableViewAccessibility")
    private void initIndicatorView() {
        isIndeterminate = mModel.isIndeterminate();
        isChecked = mModel.isChecked();
        isExcluded = mModel.isExcluded();

        setIndicatorImageAndColor(mModel.getColor(), getIndicatorType());
        setMargin(ivCheckIndicator);
        ivCheckIndicator.setOnClickListener(this::indicatorActionClick);
        ivCheckIndicator.setOnLongClickListener(this::indicatorActionLongClick);
        ivCheckIndicator.setOnTouchListener(this::indicatorActionTouch);
    }

    /**
     * Traces: unchecked becomes checked; checked becomes unchecked and clears indeterminate.
     * Excluded becomes unchecked, because the toggled flag is forced back to false. Indeterminate
     * becomes checked, and the stale indeterminate flag is hidden by the icon priority.
     */
    private void indicatorActionClick(View view) {
        isChecked = !isChecked;
        if (!isChecked) {
            isIndeterminate = false;
        }
        if (isExcluded) {
            isChecked = false;
        }
        isExcluded = false;
        setIndicatorImageAndColor(mModel.getColor(), getIndicatorType());
        // The new flags are stored on the model before the callback, so the listener reads the
        // updated state.
        mModel.setChecked(isChecked);
        mModel.setExcluded(isExcluded);
        mModel.setIndeterminate(isIndeterminate);
        onClickItem(CategoryEntity.ActionType.CHECK);
    }

    /**
     * From any state this toggles excluded and clears the other two flags. Leaving the excluded
     * state therefore always lands on unchecked.
     */
    private boolean indicatorActionLongClick(View view) {
        isIndeterminate = false;
        isChecked = false;
        isExcluded = !isExcluded;
        setIndicatorImageAndColor(mModel.getColor(), getIndicatorType());
        mModel.setChecked(isChecked);
        mModel.setExcluded(isExcluded);
        mModel.setIndeterminate(isIndeterminate);
        onClickItem(CategoryEntity.ActionType.LONG_PRESS);
        // Returning true consumes the long press, so the click handler does not also run.
        return true;
    }

    private boolean indicatorActionTouch(View view, MotionEvent event) {
        // Consuming the down event means the view receives nothing more from this gesture, so a
        // locked indicator triggers neither click nor long click.
        if (event.getAction() == MotionEvent.ACTION_DOWN && mModel.getLock()) {
            DialogUtils.showToastWithMessage(ResourcesUtil.getString(R.string.you_cant_check_all_tags_in_this_category));
            return true;
        }
        return false;
    }

    private void setIndicatorImageAndColor(String tintColor, @NonNull IndicatorType type) {
        switch (type) {
            case CHECKED:
                DrawableHelper
                        .withContext(itemView.getContext())
                        .withColor(tintColor)
                        .withDrawable(R.drawable.ic_check_box_check)
                        .tint()
                        .applyTo(ivCheckIndicator);
                break;
            case UNCHECKED:
                DrawableHelper
                        .withContext(itemView.getContext())
                        .withColor(tintColor)
                        .withDrawable(R.drawable.ic_check_box_uncheck)
                        .tint()
                        .applyTo(ivCheckIndicator);
                break;
            case INDETERMINATE:
                DrawableHelper
                        .withContext(itemView.getContext())
                        .withColor(tintColor)
                        .withDrawable(R.drawable.ic_check_box_indeterminate)
                        .tint()
                        .applyTo(ivCheckIndicator);
                break;
            case EXCLUDED:
                // Excluded ignores the category colour and always uses a black tint.
                DrawableHelper
                        .withContext(itemView.getContext())
                        .withColor("#000000")
                        .withDrawable(R.drawable.ic_check_box_excluded)
                        .tint()
                        .applyTo(ivCheckIndicator);
                break;
        }
        // A locked row shows the indicator at half opacity, whatever its state.
        ivCheckIndicator.setAlpha(mModel.getLock() ? 0.5f : 1.0f);

    }

    @NonNull
    private IndicatorType getIndicatorType() {
        // If several flags are set, excluded is shown first, then checked, then indeterminate.
        if (isExcluded) {
            return IndicatorType.EXCLUDED;
        } else if (isChecked) {
            return IndicatorType.CHECKED;
        } else if (isIndeterminate) {
            return IndicatorType.INDETERMINATE;
        } else {
            return IndicatorType.UNCHECKED;
        }
    }

}

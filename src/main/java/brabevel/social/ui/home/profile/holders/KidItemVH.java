/*
 * Edits one child entry in a list: gender is chosen with two icons, the birth date in a dialog,
 * and there are add and delete buttons. onBind fills the row from a KidEntity and sets fresh
 * listeners, each of which changes the entity and reports through the click callback. Add and
 * delete report first with their action type set and then again without one. The gender icons and
 * the date text ignore touches while the entity is not editable. An entry counts as complete once
 * it has a birth date, and only a complete entry can trigger add.
 */
package brabevel.social.ui.home.profile.holders;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import java.util.Calendar;
import java.util.Date;

import brabevel.social.R;
import brabevel.social.data.entity.profile.KidEntity;
import brabevel.social.model.BaseModel;
import brabevel.social.model.profile.ActionType;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;
import brabevel.social.utils.DrawableHelper;
import brabevel.social.utils.TimeUtils;

public class KidItemVH extends BaseViewHolder<BaseModel> {

    @BindView(R.id.iv_add_item)
    ImageView ivAddItem;
    @BindView(R.id.iv_delete_item)
    ImageView ivDeleteItem;
    @BindView(R.id.tv_children_birthday)
    TextView tvKidBirthday;
    @BindView(R.id.iv_kid_female)
    ImageView ivKidFemale;
    @BindView(R.id.iv_kid_male)
    ImageView ivKidMale;

    private BaseModel mBaseModel;
    /**
     * Entity edited in place; onBind casts it without a null check, so the wrapper must carry a
     * non-null KidEntity.
     */
    private KidEntity mModel;
    private View.OnTouchListener mOnTouchListener;

    /**
     * Date shown when the picker opens; on bind it is set from the stored birth date, or to the
     * current time when there is none.
     */
    private Calendar mCalendar;
    /**
     * True highlights the female icon; a null or "Female" gender binds as female and any other
     * value binds as male.
     */
    private boolean isFemale = true;


    public KidItemVH(View view, OnRecyclerItemClick<BaseModel> onItemClicked) {
        super(view, onItemClicked);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onBind(BaseModel model) {
        super.onBind(model);

        mBaseModel = model;
        mModel = (KidEntity) model.getModel();

        String kidBirthday = mModel.getBirthDate();
        String kidGender = mModel.getGender();

        // The entry marked first shows only the add button; every other entry shows only the
        // delete button.
        visiblePlusBtn(mModel.isFirst());

        if (kidGender != null) {
            // Exact string match; "Male" or any other value takes the male branch.
            if (kidGender.equals("Female")) {
                isFemale = true;
                changeIvColor();
            } else {
                isFemale = false;
                changeIvColor();
            }
        } else {
            isFemale = true;
            changeIvColor();
        }

        mCalendar = Calendar.getInstance();

        // A stored date marks the entity complete and is shown through the KidBirthday format.
        if (kidBirthday != null) {
            Date date =
                    TimeUtils.getInstance().getDateFromString(mModel.getBirthDate(), TimeUtils.Formatters.OnlyDate);
            tvKidBirthday.setText(
                    TimeUtils.getInstance().getTimeFormatted(date.getTime(), TimeUtils.Formatters.KidBirthday));
            mCalendar.setTime(date);
            mModel.setComplete(true);
        } else {
            tvKidBirthday.setText(itemView.getResources().getString(R.string.def_date_kid));
        }

        ivAddItem.setOnClickListener(v -> {
            // Does nothing until a birth date exists; after that, this row switches to showing
            // delete.
            if (!mModel.isComplete())
                return;
            mModel.setFirst(false);
            visiblePlusBtn(false);
            // The callback sees ACTION_ADD only during this call; the dataChanged that follows
            // reports the entry again with no action type.
            mBaseModel.setActionType(ActionType.ACTION_ADD);
            click.onItemClick(mBaseModel, getAdapterPosition());
            mBaseModel.setActionType(null);
            dataChanged();
        });

        ivDeleteItem.setOnClickListener(v -> {
            // Same pattern with ACTION_DELETE: a tagged report, then an untagged one.
            mBaseModel.setActionType(ActionType.ACTION_DELETE);
            click.onItemClick(mBaseModel, getAdapterPosition());
            mBaseModel.setActionType(null);
            dataChanged();
        });

        tvKidBirthday.setOnClickListener(v -> {
            // The change is reported when a date is selected in the dialog.
            showDataPickerDialog(mCalendar);
        });

        ivKidFemale.setOnClickListener(v -> {
            isFemale = true;
            changeIvColor();
            mModel.setGender("Female");
            dataChanged();
        });

        ivKidMale.setOnClickListener(v -> {
            isFemale = false;
            changeIvColor();
            mModel.setGender("Male");
            dataChanged();
        });
        // Swallow touches when the kid entry is not editable
        mOnTouchListener = (v, event) -> event.getAction() == MotionEvent.ACTION_DOWN && !mModel.isEditable();
        ivKidFemale.setOnTouchListener(mOnTouchListener);
        ivKidMale.setOnTouchListener(mOnTouchListener);
        tvKidBirthday.setOnTouchListener(mOnTouchListener);
    }

    private void visiblePlusBtn(boolean first) {
        ivAddItem.setVisibility(first ? View.VISIBLE : View.GONE);
        ivDeleteItem.setVisibility(first ? View.GONE : View.VISIBLE);
    }

    /**
     * Reports without setting an action type, so the callback sees whatever the wrapper carries at
     * that moment, which is null after the add and delete paths.
     */
    private void dataChanged() {
        click.onItemClick(mBaseModel, getAdapterPosition());
    }

    /**
     * Tints the active gender icon dark orange and the other one dark gray.
     */
    private void changeIvColor() {
        if (isFemale) {
            DrawableHelper.
                    withContext(itemView.getContext())
                    .withColor(R.color.darkorange).withDrawable(R.drawable.ic_female).tint()
                    .applyTo(ivKidFemale);
            DrawableHelper.
                    withContext(itemView.getContext())
                    .withColor(R.color.darkgray).withDrawable(R.drawable.ic_male).tint()
                    .applyTo(ivKidMale);
        } else {
            DrawableHelper.
                    withContext(itemView.getContext())
                    .withColor(R.color.darkgray).withDrawable(R.drawable.ic_female).tint()
                    .applyTo(ivKidFemale);
            DrawableHelper.
                    withContext(itemView.getContext())
                    .withColor(R.color.darkorange).withDrawable(R.drawable.ic_male).tint()
                    .applyTo(ivKidMale);
        }
    }

    /**
     * Opens a title-less dialog with a DatePicker preset to the given calendar's date and capped
     * at now; the row changes only through Select.
     */
    private void showDataPickerDialog(Calendar calendar) {
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);

        Dialog dialog = new Dialog(itemView.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.date_picker_dialog);
        DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.date_picker);
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
        Button bntSelect = (Button) dialog.findViewById(R.id.btn_select);
        datePicker.setMaxDate(System.currentTimeMillis());
        datePicker.setMaxDate(System.currentTimeMillis());
        datePicker.updateDate(mYear, mMonth, mDay);

        btnCancel.setOnClickListener((v) -> {
            dialog.dismiss();
        });
        bntSelect.setOnClickListener((v) -> {
            Calendar calendar1 = Calendar.getInstance();
            // The cutoff is 18 years before now.
            calendar1.add(Calendar.YEAR, -18);

            // mCalendar takes the picked date before the check, so the test compares that date
            // against the cutoff.
            mCalendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            // A date earlier than the cutoff is refused: mCalendar resets to now, a toast is
            // shown, and the dialog stays open.
            if (mCalendar.getTimeInMillis() < calendar1.getTimeInMillis()) {
                mCalendar = Calendar.getInstance();
                Toast.makeText(itemView.getContext(), R.string.child_younger_than_18, Toast.LENGTH_SHORT)
                        .show();
                return;
            } else {
                // The month is stored 1-based without zero padding; for example, year Y, month
                // index 2 and day 7 store "Y-3-7" and show "3/Y".
                String strDate = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth();
                String dateForView = (datePicker.getMonth() + 1) + "/" + datePicker.getYear();
                mCalendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                mModel.setComplete(true);
                tvKidBirthday.setText(dateForView);

                mModel.setBirthDate(strDate);
                dataChanged();
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}

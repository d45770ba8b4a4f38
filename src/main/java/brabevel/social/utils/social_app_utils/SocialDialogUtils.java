/*
 * Builds the app's custom dialogs and hands user input back through listener interfaces. Each show
 * method creates an untitled Dialog from a layout, looks up its views, wires click handlers and
 * shows the dialog. Confirming actions call the listener and then dismiss, while cancel actions
 * only dismiss. The suggestion dialog keeps start and end Calendar objects, plus a flag for which
 * one the TimePicker edits, all captured by its lambdas, and applies the chosen day only on
 * confirm. getStrTime formats the times shown in its labels.
 */
package brabevel.social.utils.social_app_utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

import brabevel.social.R;
import brabevel.social.listener.ReportListener;
import brabevel.social.listener.SelectPhotoListener;
import brabevel.social.listener.SuggestCategoryListener;
import brabevel.social.listener.SuggestionParamsListener;
import brabevel.social.utils.DialogUtils;
import brabevel.social.utils.ResourcesUtil;
import brabevel.social.utils.TimeUtils;

public class SocialDialogUtils {

    public static void showSuggestCategoryDialog(Context context, final SuggestCategoryListener listener){

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_suggest_category);

        final EditText tagNameEdit = dialog.findViewById(R.id.et_tag_name);
        final EditText detailsEdit = dialog.findViewById(R.id.et_details);

        TextView suggestCategoryBtn = dialog.findViewById(R.id.tv_suggest_category);

        suggestCategoryBtn.setOnClickListener( v -> {
                    // Both fields are trimmed, so whitespace-only input counts as blank.
                    String tagName = tagNameEdit.getText().toString().trim();
                    String details = detailsEdit.getText().toString().trim();

            // Checks run in order and stop at the first failure, so only one field shows an error
            // at a time and the listener is called only when all checks pass.
            if (TextUtils.isEmpty(tagName)) {
                tagNameEdit.setError("Tag name cannot be blank!");

            } else if (tagName.length() <= 2) {

                tagNameEdit.setError("The title must be at least 2 characters.");

            } else if (TextUtils.isEmpty(details)) {

                detailsEdit.setError("Details cannot be blank!");

            } else {
                        listener.suggestedCategory(tagName,details);
                        dialog.dismiss();
                    }

                }
        );

        dialog.show();


    }

    public static void showReportDialog(Context context, final ReportListener listener, final String title) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_report);

        final EditText detailsEdit = dialog.findViewById(R.id.et_details);
        TextView titleTv = dialog.findViewById(R.id.tv_title);
        TextView suggestCategoryBtn = dialog.findViewById(R.id.tv_suggest_category);
        TextView cancelBtn = dialog.findViewById(R.id.tv_cancel);

        detailsEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);

        // When details are empty, a null title selects the event-report message and a non-null
        // title the user-report message; nothing is sent.
        suggestCategoryBtn.setOnClickListener( v -> {

            String details = detailsEdit.getText().toString().trim();

        if ( TextUtils.isEmpty(details)) {

            if (title == null){

                DialogUtils.showToastWithMessage(ResourcesUtil.getString(R.string.msg_for_event_report));

            }else{

                DialogUtils.showToastWithMessage(ResourcesUtil.getString(R.string.msg_for_user_report));
            }

        } else {

            listener.reportDetails(details);
            dialog.dismiss();
        }

        });

        // The keyboard's send action runs the same validation and submission as tapping the
        // button; other actions return false so default handling continues.
        detailsEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND){

                suggestCategoryBtn.callOnClick();

                return true;
            }


            return false;
        });

        cancelBtn.setOnClickListener( v -> dialog.dismiss());

        // When title is null, the layout's own title text stays.
        if (title != null){

            titleTv.setText(title);

        }

        dialog.show();


    }


    public static void showOpenToSuggestionDialog(Context context, final SuggestionParamsListener listener) {


        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_open_to_suggestion);

        final Calendar startTime = Calendar.getInstance();
        final Calendar endTime = Calendar.getInstance();
        // End defaults to 23:59 of the current day; set leaves the seconds and milliseconds as
        // they were when the Calendar was created.
        endTime.set(startTime.get(Calendar.YEAR), startTime.get(Calendar.MONTH), startTime.get(Calendar.DAY_OF_MONTH), 23, 59);


        // A one-element array, so the lambdas below can switch which time the picker edits.
        final boolean[] startTimeSelect = {true};

        final TimePicker timePicker = dialog.findViewById(R.id.time_picker);
        final TextView startTimeTv = dialog.findViewById(R.id.tv_start_time_event);
        final TextView endTimeTv = dialog.findViewById(R.id.tv_end_time_event);
        final TextView selectedDay = dialog.findViewById(R.id.tv_selected_day);
        TextView notificationsBtn = dialog.findViewById(R.id.tv_set_notifications);
        TextView cancelBtn = dialog.findViewById(R.id.tv_cancel);
        NumberPicker numberPicker = dialog.findViewById(R.id.day_picker);


        startTimeTv.setText(getStrTime(startTime));
        endTimeTv.setText(getStrTime(endTime));

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;


        // Stretches the dialog to the full display width.
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        String[] weekDays = new String[]{"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};

        Calendar week = Calendar.getInstance();

        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7.
        int day = week.get(Calendar.DAY_OF_WEEK);// Sunday is 1 ...

        // Converts to an index into weekDays, which starts at Monday; Sunday gives -1 and wraps to
        // 6.
        int w = day - 2; //monday is first so -2
        if (w < 0) {
            w = weekDays.length - 1;
        }
        String[] weekNext = new String[7];
        // Rotates the week so index i is the day i days from today; for example, on Wednesday (4)
        // w starts at 2, giving Wednesday, Thursday, ..., Tuesday before the first two entries are
        // relabelled.
        for (int i = 0; i < weekNext.length; i++) {
            String s = weekDays[w];
            weekNext[i] = s;
            w++;
            if (w >= weekDays.length) {
                w = 0;
            }
        }

        weekNext[0] = "Today";
        weekNext[1] = "Tomorrow";


        // The picker value is therefore a day offset from today, 0 to 6, which is used on confirm.
        numberPicker.setDisplayedValues(weekNext);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(weekNext.length - 1);
        numberPicker.setValue(0);
        // With wrapping off, scrolling stops at Today and at the seventh day.
        numberPicker.setWrapSelectorWheel(false);

        // Tapping a label highlights it and loads its time into the picker, so later picker
        // changes go to that calendar.
        startTimeTv.setOnClickListener( v -> {

            startTimeSelect[0] = true;

            endTimeTv.setTextColor(ContextCompat.getColor(context, R.color.darkgray));

            startTimeTv.setTextColor(ContextCompat.getColor(context, R.color.darkorange));

            timePicker.setCurrentHour(startTime.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(startTime.get(Calendar.MINUTE));
        });

        endTimeTv.setOnClickListener( v -> {

            startTimeSelect[0] = false;

            startTimeTv.setTextColor(ContextCompat.getColor(context, R.color.darkgray));

            endTimeTv.setTextColor(ContextCompat.getColor(context, R.color.darkorange));

            timePicker.setCurrentHour(endTime.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(endTime.get(Calendar.MINUTE));
        });

        // Keeps start no later than end: a start past the end snaps to the end time, and an end
        // before the start snaps to the start, with the picker reset to match. Both calendars are
        // still on today's date here, so this compares times of day; for example, picking end
        // 21:00 while start is 22:00 sets end back to 22:00.
        timePicker.setOnTimeChangedListener( (view, hourOfDay, minute) -> {
            if (startTimeSelect[0]) {

                startTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                startTime.set(Calendar.MINUTE, minute);

                if (startTime.getTimeInMillis() > endTime.getTimeInMillis()) {
                    startTime.setTimeInMillis(endTime.getTimeInMillis());

                    timePicker.setCurrentHour(endTime.get(Calendar.HOUR_OF_DAY));
                    timePicker.setCurrentMinute(endTime.get(Calendar.MINUTE));
                }

                startTimeTv.setText(getStrTime(startTime));

            } else {
                endTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                endTime.set(Calendar.MINUTE, minute);
                if (endTime.getTimeInMillis() < startTime.getTimeInMillis()) {
                    endTime.setTimeInMillis(startTime.getTimeInMillis());

                    timePicker.setCurrentHour(startTime.get(Calendar.HOUR_OF_DAY));
                    timePicker.setCurrentMinute(startTime.get(Calendar.MINUTE));
                }

                endTimeTv.setText(getStrTime(endTime));
            }
        });

        // Shows the label of the newly selected day offset.
        NumberPicker.OnValueChangeListener onValueChangeListener = (picker, oldVal, newVal) -> selectedDay.setText(weekNext[newVal]);

        numberPicker.setOnValueChangedListener(onValueChangeListener);

        notificationsBtn.setOnClickListener( v -> {

            // week still holds the moment the dialog was built, so adding the picker value moves
            // it to the chosen day, rolling over month and year as needed; for example, value 1
            // means tomorrow.
            week.add(Calendar.DAY_OF_MONTH, numberPicker.getValue());


            // Only the date is replaced; the hours and minutes picked earlier stay.
            startTime.set(week.get(Calendar.YEAR), week.get(Calendar.MONTH), week.get(Calendar.DAY_OF_MONTH));
            endTime.set(week.get(Calendar.YEAR), week.get(Calendar.MONTH), week.get(Calendar.DAY_OF_MONTH));

            listener.suggestionTime(startTime, endTime);

            dialog.dismiss();
        });

        cancelBtn.setOnClickListener(v -> dialog.dismiss());


        // Starts with the start time selected, so the picker shows startTime and edits it.
        startTimeTv.callOnClick();

        dialog.show();
    }

    public static void showSelectPhotoDialog(Context context, final SelectPhotoListener listener) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_photo);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        // Full display width, as in the suggestion dialog.
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);


        TextView cameraBtn = dialog.findViewById(R.id.tv_select_from_camera);
        TextView galleryBtn = dialog.findViewById(R.id.tv_select_from_gallery);
        TextView cancelBtn = dialog.findViewById(R.id.tv_cancel);

        cameraBtn.setOnClickListener( v -> {
            listener.selectFromCamera();
            dialog.dismiss();
        });

        galleryBtn.setOnClickListener( v -> {
            listener.selectFromGallery();
            dialog.dismiss();
        });

        cancelBtn.setOnClickListener( v -> dialog.dismiss());


        dialog.show();

    }

    public static void showLocationDialog(Context context, String message) {

        // The positive button opens the system location settings screen through the given context,
        // and the negative button only dismisses. Both button labels are uppercased.
        DialogUtils.showOkCancelDialog(context, null, message,
                "Turn On".toUpperCase(), "Cancel".toUpperCase(),
                (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    context.startActivity(intent);
                    dialog.dismiss();
                },
                (dialog, which) -> dialog.dismiss());
    }

    private static String getStrTime(Calendar time) {
        // Formats the calendar's time with the shared TimeWithHours formatter.
        String timeStr = TimeUtils.getInstance()
                .getTimeFormatted(time.getTimeInMillis(), TimeUtils.Formatters.TimeWithHours);
        // Normalizes the day-period marker to AM or PM, checking the dotted forms first; for
        // example, "9:30 p.m." and "9:30 pm" both become "9:30 PM".
        if (timeStr.contains("a.m.") || timeStr.contains("p.m.")) {
            timeStr = timeStr.replace("a.m.", "AM").replace("p.m.", "PM");
        } else if (timeStr.contains("am") || timeStr.contains("pm")) {
            timeStr = timeStr.replace("am", "AM").replace("pm", "PM");
        }
        return timeStr;
    }

}

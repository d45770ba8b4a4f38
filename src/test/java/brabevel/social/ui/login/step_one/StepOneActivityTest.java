/*
 * Tests registration step one the way a user fills it in. A birth field is picked by focusing it,
 * which opens a ValuePickerDialog; the test then finds the dialog's NumberPicker, sets an index
 * and presses OK. Gender comes from a popup menu, and submitting asks for confirmation in a
 * dialog. The main-looper idles let posted dialogs show and picked values reach the fields. The
 * tests cover a full registration followed by a repeat with the same e-mail, and an under-16 age
 * dialog. They also cover every validation message in the order of the form.
 */
package brabevel.social.ui.login.step_one;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import brabevel.social.R;
import brabevel.social.testsupport.BackendServerProcess;
import brabevel.social.testsupport.TestAccounts;
import brabevel.social.ui.login.verify.VerifyActivity;
import brabevel.social.utils.ValuePickerDialog;

import static android.os.Looper.getMainLooper;
import static brabevel.social.testsupport.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registration step one through its pickers, popup menu and confirm dialog, against the
 * replacement backend.
 */
@RunWith(RobolectricTestRunner.class)
public class StepOneActivityTest {

    /**
     * The year picker's index 0 is THIS_YEAR - 100, so year 1990 sits at index 1990 - (THIS_YEAR -
     * 100).
     */
    private static final int THIS_YEAR = Calendar.getInstance().get(Calendar.YEAR);

    private StepOneActivity mActivity;

    @Before
    public void open() throws Exception {
        BackendServerProcess.start();
        mActivity = Robolectric.buildActivity(StepOneActivity.class).setup().get();
    }

    /** Taps a birth field, which opens its picker, turns the picker to index and presses OK. */
    private void pick(TextInputLayout field, int index) {
        // Focusing the field is what opens its picker, and idling the main looper lets the dialog
        // fragment show.
        field.getEditText().requestFocus();
        shadowOf(getMainLooper()).idle();
        // The picker fragment is looked up by the tag that is its class's toString().
        ValuePickerDialog picker = (ValuePickerDialog) mActivity.getSupportFragmentManager()
                .findFragmentByTag(ValuePickerDialog.class.toString());
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        numberPicker(dialog.getWindow().getDecorView()).setValue(index);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling again lets the OK handler write the picked value into the field.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first NumberPicker under the view, or null if there is
     * none.
     */
    private static NumberPicker numberPicker(View view) {
        if (view instanceof NumberPicker) return (NumberPicker) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            NumberPicker found = numberPicker(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Fills the form as a user does; a year alone leaves month and day empty. */
    private void fill(int year, String email) {
        mActivity.etFirsName.setText("Ann");
        mActivity.etLastName.setText("Lee");
        // Turns the year into a picker index; for example, 1990 gives 1990 - (THIS_YEAR - 100).
        pick(mActivity.tiYearBirth, year - (THIS_YEAR - 100));
        // Focusing the gender field opens its popup menu, and the test calls the menu's listener
        // directly with the female item.
        mActivity.etGender.requestFocus();
        PopupMenu gender = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(gender).getOnMenuItemClickListener().onMenuItemClick(gender.getMenu().findItem(R.id.gender_female));
        mActivity.etEmail.setText(email);
        mActivity.etPassword.setText("password1");
        // Terms are ticked here; without them, submit only shows a toast and no dialog.
        mActivity.chbTerms.setChecked(true);
    }

    /** Submits and confirms the details dialog. */
    private Dialog submit() {
        // Submit shows a confirm dialog, and its message is checked before OK is pressed.
        mActivity.tvSubmit.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(mActivity.getString(R.string.msg_step_one_dialog), message(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return confirm;
    }

    @Test
    public void register_opensVerify_thenTheSameEmailIsInUse() throws Exception {
        String email = TestAccounts.newEmail();
        fill(1990, email);
        // Picker indexes are zero-based, so month index 2 shows "March" and day index 6 shows "7".
        pick(mActivity.tiMonthBirth, 2);
        pick(mActivity.tiDayBirth, 6);
        assertEquals("March", mActivity.tiMonthBirth.getEditText().getText().toString());
        assertEquals("7", mActivity.tiDayBirth.getEditText().getText().toString());
        assertEquals("Female", mActivity.etGender.getText().toString());

        submit();
        waitUntil(() -> shadowOf(mActivity).peekNextStartedActivity() != null);
        Intent verify = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(VerifyActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(email, verify.getStringExtra("PARAMS_USER_EMAIL"));
        // The default passed is true, so this passes only if the extra is present and false.
        assertFalse(verify.getBooleanExtra("PARAMS_IS_RESEND", true));

        // A second submit with the same e-mail, now registered, is refused by the server with a
        // toast.
        submit();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(mActivity.getString(R.string.this_email_is_already_in_use), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnder16BirthYear_showsTheAgeDialog_whoseOkCloses() throws Exception {
        // A birth year ten years back is under the age limit.
        fill(THIS_YEAR - 10, TestAccounts.newEmail());

        Dialog confirm = submit();
        // Waits for a new AlertDialog that is not the confirm dialog, since getLatestDialog still
        // returns the confirm dialog until the age dialog appears.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != confirm);
        assertEquals(mActivity.getString(R.string.oops_step_one_msg), message(ShadowDialog.getLatestDialog()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // OK on the age dialog finishes the activity.
        assertTrue(mActivity.isFinishing());
    }

    /**
     * Returns null when the dialog has no standard message view.
     */
    private static String message(Dialog dialog) {
        TextView text = dialog.findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }

    /**
     * Submits and compares the field's error, read through String.valueOf so a null error fails
     * the check.
     */
    private void expect(int message, TextInputLayout field) {
        mActivity.tvSubmit.performClick();
        assertEquals(mActivity.getString(message), String.valueOf(field.getError()));
    }

    /**
     * Writes the birth fields directly, bypassing the pickers. Birth errors appear in
     * tvBirthError, not on the input layouts.
     */
    private void expectBirth(int message, String year, String month, String day) {
        mActivity.tiYearBirth.getEditText().setText(year);
        mActivity.tiMonthBirth.getEditText().setText(month);
        mActivity.tiDayBirth.getEditText().setText(day);
        mActivity.tvSubmit.performClick();
        assertEquals(mActivity.getString(message), mActivity.tvBirthError.getText().toString());
    }

    @Test
    public void everyRule_showsItsMessage_inTheOrderOfTheForm() {
        // Each expect call submits, and the next line fixes the field before the following rule is
        // tested.
        expect(R.string.please_enter_first_name, mActivity.tilInputFirstName);
        mActivity.etFirsName.setText("A");
        expect(R.string.first_name_must_have_2_characters, mActivity.tilInputFirstName);
        mActivity.etFirsName.setText("A1");
        expect(R.string.first_name_must_contain_only_letters, mActivity.tilInputFirstName);
        mActivity.etFirsName.setText("Ann");
        expect(R.string.please_enter_last_name, mActivity.tilInputLastName);
        mActivity.etLastName.setText("L");
        expect(R.string.last_name_must_have_2_characters, mActivity.tilInputLastName);
        mActivity.etLastName.setText("Lee-2");
        expect(R.string.last_name_must_contain_only_letters, mActivity.tilInputLastName);
        mActivity.etLastName.setText("Lee");

        // Birth checks run in this order: year, month, day, a real date (February 30 fails), then
        // too old (100 years back).
        expectBirth(R.string.error_empty_year, "", "", "");
        expectBirth(R.string.error_empty_month, "1990", "", "5");
        expectBirth(R.string.error_empty_day, "1990", "March", "");
        expectBirth(R.string.error_invalid_date_of_birth, "1990", "February", "30");
        expectBirth(R.string.error_old_birthday, String.valueOf(THIS_YEAR - 100), "January", "1");
        // The month is still "January" from the line above, so 5 January 1990 is a valid date and
        // the birth checks pass.
        mActivity.tiDayBirth.getEditText().setText("5");
        mActivity.tiYearBirth.getEditText().setText("1990");

        expect(R.string.please_enter_your_email, mActivity.tilInputEmail);
        mActivity.etEmail.setText("ann@example");
        expect(R.string.invalid_email_address, mActivity.tilInputEmail);
        mActivity.etEmail.setText("ann@example.com");
        expect(R.string.please_enter_a_password, mActivity.tilInputPassword);
        mActivity.etPassword.setText("pass1");
        expect(R.string.password_should_be_8_or_more_characters_1, mActivity.tilInputPassword);
        mActivity.etPassword.setText("password");
        expect(R.string.password_must_contain, mActivity.tilInputPassword);
        mActivity.etPassword.setText("password1");

        // Terms were never ticked, so submit stops with a toast and no confirm dialog.
        mActivity.tvSubmit.performClick();
        assertEquals(mActivity.getString(R.string.msg_terms_message), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}

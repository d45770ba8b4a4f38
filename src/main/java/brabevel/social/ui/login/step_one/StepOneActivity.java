/*
 * Runs the first registration screen, collecting first and last name, birth date, gender, email
 * and password plus acceptance of the terms, and hands them to a StepOnePresenter built in
 * onCreate. Gender and birth fields take no typing: gaining focus opens a popup menu or a
 * ValuePickerDialog, which writes the choice back as text. toRegister checks the fields in a fixed
 * order and stops at the first failure, marking that field; only when all pass does it ask for
 * confirmation and call the presenter. Form text is saved under the bundle keys, copied into the
 * m* fields on restore, and written back to the views by restoreBundleData. The presenter answers
 * through the IView methods at the bottom of the class.
 */
package brabevel.social.ui.login.step_one;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;

import java.util.Calendar;

import brabevel.social.R;
import brabevel.social.data.entity.PageEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.domain.interactor.auth.RegistrationUseCase;
import brabevel.social.listener.OnTextChangeListener;
import brabevel.social.ui.base.BaseActivity;
import brabevel.social.ui.home.InfoActivity;
import brabevel.social.ui.login.step_one.model.DialogType;
import brabevel.social.ui.login.verify.VerifyActivity;
import brabevel.social.utils.DeviceUuidFactory;
import brabevel.social.utils.DialogUtils;
import brabevel.social.utils.DrawableHelper;
import brabevel.social.utils.InternetUtil;
import brabevel.social.utils.ValidationUtils;
import brabevel.social.utils.ValuePickerDialog;
import brabevel.social.utils.social_app_utils.spans.ClickableUnderLineSpan;
import brabevel.social.widgets.check_box.IndeterminateCheckBox;

public class StepOneActivity extends BaseActivity implements StepOneContract.IView {

    /**
     * Bundle keys, each written in onSaveInstanceState and read back under the same name in
     * onRestoreInstanceState.
     */
    private static final String FIRST_NAME = "FIRST_NAME";
    private static final String LAST_NAME = "LAST_NAME";
    private static final String YEAR_BIRTH = "YEAR_BIRTH";
    private static final String MONTH_BIRTH = "MONTH_BIRTH";
    private static final String DAY_BIRTH = "DAY_BIRTH";
    private static final String GENDER = "GENDER";
    private static final String EMAIL = "EMAIL";
    private static final String PASSWORD = "PASSWORD";

    @BindView(R.id.input_first_name)
    TextInputLayout tilInputFirstName;
    @BindView(R.id.input_last_name)
    TextInputLayout tilInputLastName;
    @BindView(R.id.input_gender)
    TextInputLayout tilInputGender;
    @BindView(R.id.input_email)
    TextInputLayout tilInputEmail;
    @BindView(R.id.input_password)
    TextInputLayout tilInputPassword;
    @BindView(R.id.input_day_birth)
    TextInputLayout tiDayBirth;

    @BindView(R.id.input_month_birth)
    TextInputLayout tiMonthBirth;

    @BindView(R.id.input_year_birth)
    TextInputLayout tiYearBirth;

    @BindView(R.id.et_gender)
    public TextInputEditText etGender;
    @BindView(R.id.et_first_name)
    public TextInputEditText etFirsName;
    @BindView(R.id.et_last_name)
    public TextInputEditText etLastName;
    @BindView(R.id.et_email)
    public TextInputEditText etEmail;
    @BindView(R.id.et_password)
    public TextInputEditText etPassword;
    @BindView(R.id.tv_terms_con_priv_pol)
    public TextView tvTerms;
    @BindView(R.id.tb_step_one)
    public Toolbar tbStepOne;
    @BindView(R.id.tv_birth_error)
    TextView tvBirthError;
    @BindView(R.id.ch_terms)
    IndeterminateCheckBox chbTerms;
    @BindView(R.id.tv_submit)
    public TextView tvSubmit;

    /**
     * Built in onCreate with this activity as its view; toRegister uses it for date checks, age
     * counting and registration, and the span clicks use it to load support pages.
     */
    private StepOnePresenter mPresenter;
    /**
     * Each picker is reassigned with a new instance every time its field gains focus.
     */
    private ValuePickerDialog mMonthDialogDialog;
    private ValuePickerDialog mYearDialogDialog;
    private ValuePickerDialog mDayDialogDialog;

    private Calendar mDate;
    /**
     * Values read from saved state; they stay null until onRestoreInstanceState sets them, and
     * restoreBundleData copies only the non-empty ones into the views.
     */
    private String mFirstName;
    private String mLastName;
    private String mDateYear;
    private String mDateMonth;
    private String mDateDay;
    private String mGender;
    private String mEmail;
    private String mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new StepOnePresenter(new RegistrationUseCase(), this);
        mDate = Calendar.getInstance();
    }

    @Override
    public int initContentView() {
        return R.layout.activity_step_one;
    }

    @Override
    public void setDataToActivityViews() {
        // TYPE_NULL keeps the soft keyboard from typing into these fields, so their text comes
        // only from the gender popup and the pickers opened by the focus listeners.
        etGender.setInputType(InputType.TYPE_NULL);
        tiYearBirth.getEditText().setInputType(InputType.TYPE_NULL);
        tiDayBirth.getEditText().setInputType(InputType.TYPE_NULL);
        tiMonthBirth.getEditText().setInputType(InputType.TYPE_NULL);
        DrawableHelper.setCheckableColor(chbTerms, ContextCompat.getColor(this, R.color.darkorange));
        // initListeners puts restored text into the views before attaching the text watchers.
        initListeners();
        initToolBar();
        tvBirthError.setTextColor(ContextCompat.getColor(this, R.color.error_color_material));
    }

    private void initListeners() {
        restoreBundleData();

        tvSubmit.setOnClickListener(view -> toRegister());

        // Focus acts as the trigger; clearing focus right after showing the popup lets a later tap
        // gain focus again and reopen it.
        etGender.setOnFocusChangeListener((view, b) -> {
            if (b) {
                PopupMenu popupMenu = new PopupMenu(StepOneActivity.this, etGender);
                popupMenu.getMenuInflater().inflate(R.menu.gender, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener((MenuItem item) -> {
                    int itemId = item.getItemId();
                    if (itemId == R.id.gender_male) {
                        etGender.setText(getString(R.string.male));
                    } else if (itemId == R.id.gender_female) {
                        etGender.setText(getString(R.string.female));
                    }
                    // Returning false leaves the click unconsumed; the chosen text has already
                    // been set.
                    return false;
                });
                popupMenu.show();
                etGender.clearFocus();
            }
        });

        // Same focus pattern as gender: open the picker, then drop focus so the next tap opens it
        // again.
        tiYearBirth.getEditText().setOnFocusChangeListener((view, b) -> {
            if (b) {
                actionSelectYear();
                tiYearBirth.clearFocus();
            }
        });

        tiDayBirth.getEditText().setOnFocusChangeListener((view, b) -> {
            if (b) {
                actionSelectDay();
                tiDayBirth.clearFocus();
            }
        });

        tiMonthBirth.getEditText().setOnFocusChangeListener((view, b) -> {
            if (b) {
                actionSelectMonth();
                tiMonthBirth.clearFocus();
            }
        });

        // The keyboard's Done action submits the form like the submit button; returning true
        // consumes it, and any other action is left to the default handling.
        etPassword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                toRegister();
                return true;
            }
            return false;
        });

        // Clicking either link asks the presenter for a page by key; the loaded page comes back
        // through showSupportPage.
        ClickableUnderLineSpan termsClick = new ClickableUnderLineSpan() {
            @Override
            public void onClick(View view) {
                mPresenter.loadSupportPage("terms_conditions");
            }
        };

        ClickableUnderLineSpan privacyPolicy = new ClickableUnderLineSpan() {
            @Override
            public void onClick(View view) {
                mPresenter.loadSupportPage("privacy_policy");
            }
        };

        // Each watcher clears its layout's error as soon as the text changes, so a message from
        // toRegister vanishes once the user edits the field.
        etFirsName.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                if (tilInputFirstName.getError() != null) {
                    tilInputFirstName.setError(null);
                }
            }
        });

        etLastName.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                if (tilInputLastName.getError() != null) {
                    tilInputLastName.setError(null);
                }
            }
        });

        etGender.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                if (tilInputGender.getError() != null) {
                    tilInputGender.setError(null);
                }
            }
        });

        etEmail.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                if (tilInputEmail.getError() != null) {
                    tilInputEmail.setError(null);
                }
            }
        });

        etPassword.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                if (tilInputPassword.getError() != null) {
                    tilInputPassword.setError(null);
                }
            }
        });

        setTermsAdConditionsClickListener(termsClick, privacyPolicy,
                getResources().getString(R.string.msg_terms),
                getResources().getString(R.string.terms_and_conditions),
                getResources().getString(R.string.privacy_policy));
    }

    /**
     * Runs each check in turn and returns at the first failure, so at most one field error is
     * raised per attempt. Registration is not called directly: it runs only from the Submit button
     * of the confirmation dialog shown at the end.
     */
    private void toRegister() {
        Calendar calendar = Calendar.getInstance();
        String fname = etFirsName.getText().toString().trim();
        String lname = etLastName.getText().toString().trim();
        // Birth fields are read untrimmed, and the password is never trimmed, so spaces in it
        // count toward its length.
        String year = tiYearBirth.getEditText().getText().toString();
        String month = tiMonthBirth.getEditText().getText().toString();
        String day = tiDayBirth.getEditText().getText().toString();
        String gender = etGender.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        String password = etPassword.getText().toString();

        if (TextUtils.isEmpty(fname)) {
            tilInputFirstName.setError(getString(R.string.please_enter_first_name));
            return;
        } else if (fname.length() < 2) {
            tilInputFirstName.setError(getString(R.string.first_name_must_have_2_characters));
            return;
        } else if (!ValidationUtils.checkLetterText(fname)) {
            tilInputFirstName.setError(getString(R.string.first_name_must_contain_only_letters));
            return;
        }

        if (TextUtils.isEmpty(lname)) {
            tilInputLastName.setError(getString(R.string.please_enter_last_name));
            return;
        } else if (lname.length() < 2) {
            tilInputLastName.setError(getString(R.string.last_name_must_have_2_characters));
            return;
        } else if (!ValidationUtils.checkLetterText(lname)) {
            tilInputLastName.setError(getString(R.string.last_name_must_contain_only_letters));
            return;
        }

        // The year is required; month and day are optional but must be given together. A single
        // space as error marks the layout red while the message goes to the shared tvBirthError
        // view.
        if (TextUtils.isEmpty(year)) {
            tvBirthError.setText(getString(R.string.error_empty_year));
            tiYearBirth.setError(" ");
            return;
        } else {
            tvBirthError.setText(" ");
        }
        // For example, day "5" with an empty month fails here, while both empty passes and leads
        // to the fallback date further down.
        if (TextUtils.isEmpty(month) && !TextUtils.isEmpty(day)) {
            tvBirthError.setText(getString(R.string.error_empty_month));
            tiMonthBirth.setError(" ");
            return;
        } else {
            tvBirthError.setText(" ");
        }
        if (TextUtils.isEmpty(day) && !TextUtils.isEmpty(month)) {
            tvBirthError.setText(getString(R.string.error_empty_day));
            tiDayBirth.setError(" ");
            return;
        } else {
            tvBirthError.setText(" ");
        }

        // Turns the month name into its 1-based position in the months array, so a name found at
        // index 2 with year 1990 and day 7 gives "1990-3-7". When the month is empty the lookup
        // returns -1 and the middle part is "0", but the two checks below need all three parts
        // before they use td.
        String td = String.format("%s-%s-%s", year,
                getPositionByName(month, getResources().getStringArray(R.array.months)) + 1 + "", day);
        // The date check runs only when year, month and day are all present; otherwise the else
        // branch clears any earlier birth errors.
        if (!TextUtils.isEmpty(day) && !TextUtils.isEmpty(month) && !TextUtils.isEmpty(year) && !mPresenter.isValidDate(td)) {
            tvBirthError.setText(getString(R.string.error_invalid_date_of_birth));
            tiYearBirth.setError(" ");
            tiMonthBirth.setError(" ");
            tiDayBirth.setError(" ");
            return;
        } else {
            tiYearBirth.setError(null);
            tiMonthBirth.setError(null);
            tiDayBirth.setError(null);
            tvBirthError.setText(null);
        }

        // Rejects a full date that countAge puts above 99 years.
        if (!TextUtils.isEmpty(day) && !TextUtils.isEmpty(month) && !TextUtils.isEmpty(year) && mPresenter.countAge(td) > 99) {
            tvBirthError.setText(getString(R.string.error_old_birthday));
            tiYearBirth.setError(" ");
            tiMonthBirth.setError(" ");
            tiDayBirth.setError(" ");
            return;
        } else {
            tiYearBirth.setError(null);
            tiMonthBirth.setError(null);
            tiDayBirth.setError(null);
            tvBirthError.setText(null);
        }

        if (TextUtils.isEmpty(email)) {
            tilInputEmail.setError(getString(R.string.please_enter_your_email));
            return;
        } else if (!ValidationUtils.isValidEmail(email)) {
            tilInputEmail.setError(getString(R.string.invalid_email_address));
            return;
        }

        if (TextUtils.isEmpty(password)) {
            tilInputPassword.setError(getString(R.string.please_enter_a_password));
            return;
        } else if (password.length() < 8) {
            tilInputPassword.setError(getString(R.string.password_should_be_8_or_more_characters_1));
            return;
        } else if (!ValidationUtils.checkLetterPassword(password)) {
            tilInputPassword.setError(getString(R.string.password_must_contain));
            return;
        }

        // An unchecked terms box shows a toast rather than a field error.
        if (!chbTerms.isChecked()) {
            DialogUtils.showToastWithMessage(getString(R.string.msg_terms_message));
            return;
        }

        // Stops without a message of its own when checkInternetConnection returns false.
        if (!checkInternetConnection()) return;

        // Without month and day, fall back to the last day of the oldest allowed year or to January 1st
        String birth;
        // With current year Y, an entered year of Y - 99 gives "(Y-99)-12-31"; any other year
        // gives "year-1-1". A full date uses td unchanged.
        if (TextUtils.isEmpty(month) || TextUtils.isEmpty(day)) {
            if (calendar.get(Calendar.YEAR) - 99 == Integer.parseInt(year)) {
                birth = year + "-12-31";
            } else {
                birth = year + "-1-1";
            }
        } else {
            birth = td;
        }
        DialogInterface.OnClickListener negativeButton = (dialogInterface, i) -> dialogInterface.dismiss();
        // The lambda below needs a variable that is never reassigned, and birth is assigned in
        // separate branches, so it is copied here first.
        final String finalBirth = birth;
        // The first argument tells the presenter whether countAge gives 16 or more for the chosen
        // birth string. The params also carry a device UUID generated when Submit is pressed.
        DialogInterface.OnClickListener positiveButton = (dialogInterface, i) ->
                mPresenter.registrationUser(mPresenter.countAge(finalBirth) >= 16,
                        RegistrationUseCase.Params.forParams(fname, lname, finalBirth, gender, email,
                                password, new DeviceUuidFactory().getDeviceUuid().toString()));
        // The "Change" button only dismisses the dialog and leaves the form as it was, so the user
        // can edit and submit again.
        DialogUtils.showOkCancelDialog(this, null, getString(R.string.msg_step_one_dialog), "Submit", "Change", positiveButton, negativeButton);
    }

    /**
     * Case-insensitive linear search that returns the index of the first match, or -1 when nothing
     * matches or the name is blank. For example, a name equal, ignoring case, to the element at
     * index 4 returns 4. The argument must not be null, since it is trimmed first.
     */
    private int getPositionByName(String nameToFind, String[] inArray) {
        if (TextUtils.isEmpty(nameToFind.trim())) return -1;
        int pos = -1;
        for (int i = 0; i < inArray.length; i++) {
            if (inArray[i].toLowerCase().equals(nameToFind.toLowerCase())) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Writes only non-empty saved values, so a blank or missing entry never overwrites what the
     * view already shows.
     */
    private void restoreBundleData() {
        if (!TextUtils.isEmpty(mFirstName)) {
            etFirsName.setText(mFirstName);
        }

        if (!TextUtils.isEmpty(mLastName)) {
            etLastName.setText(mLastName);
        }

        if (!TextUtils.isEmpty(mDateYear)) {
            tiYearBirth.getEditText().setText(mDateYear);
        }

        if (!TextUtils.isEmpty(mDateMonth)) {
            tiMonthBirth.getEditText().setText(mDateMonth);
        }

        if (!TextUtils.isEmpty(mDateDay)) {
            tiDayBirth.getEditText().setText(mDateDay);
        }

        if (!TextUtils.isEmpty(mGender)) {
            etGender.setText(mGender);
        }

        if (!TextUtils.isEmpty(mEmail)) {
            etEmail.setText(mEmail);
        }

        if (!TextUtils.isEmpty(mPassword)) {
            etPassword.setText(mPassword);
        }
    }

    /**
     * Tints the back arrow orange, and sends navigation clicks to onBackPressed, so the toolbar
     * arrow acts like the system back key.
     */
    private void initToolBar() {
        setSupportActionBar(tbStepOne);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tbStepOne.setNavigationOnClickListener(view -> onBackPressed());
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        upArrow.setColorFilter(getResources().getColor(R.color.darkorange), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        tbStepOne.setTitle("Step 1: Your Information");
        changeStatusBarColor(R.color.color_status_bar);
    }

    /**
     * Bolds, colours and makes clickable each of the two phrases inside the agreement sentence.
     * Both phrases must appear in regAgree, because their spans start at the index that indexOf
     * finds.
     */
    private void setTermsAdConditionsClickListener(ClickableSpan terms,
                                                   ClickableSpan privacy,
                                                   String regAgree,
                                                   String termsAndCond,
                                                   String privacyPolicy) {

        SpannableString spTerms = new SpannableString(regAgree);
        int posTerms = regAgree.indexOf(termsAndCond);
        int posPrivacy = regAgree.indexOf(privacyPolicy);

        spTerms.setSpan(new StyleSpan(Typeface.BOLD), posTerms, (posTerms + termsAndCond.length()), 24);
        spTerms.setSpan(terms, posTerms, (posTerms + termsAndCond.length()), 24);
        spTerms.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.taupe)), posTerms,
                (posTerms + termsAndCond.length()), 24);

        spTerms.setSpan(new StyleSpan(Typeface.BOLD), posPrivacy, (posPrivacy + privacyPolicy.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spTerms.setSpan(privacy, posPrivacy, (posPrivacy + privacyPolicy.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spTerms.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.taupe)), posPrivacy,
                (posPrivacy + privacyPolicy.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvTerms.setText(spTerms);
        // A ClickableSpan receives clicks only when the TextView has LinkMovementMethod; the
        // transparent highlight hides the background that would show while the link is pressed.
        tvTerms.setMovementMethod(LinkMovementMethod.getInstance());
        tvTerms.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    public void setLoadingIndicator(boolean active, String message) {
        // The presenter switches the progress dialog on with a message and off again through this
        // method.
        if (active) {
            showProgressDialog(message);
        } else {
            dismissProgressDialog();
        }
    }

    @Override
    public void showSupportPage(PageEntity result) {
        // Opens the page the presenter loaded after a terms or privacy link click.
        startActivity(InfoActivity.getNewIntent(this, result));
    }

    @Override
    public void showAgeInvalidDialog() {
        // Pressing OK closes the dialog and also finishes this activity, leaving the registration
        // screen.
        DialogInterface.OnClickListener positiveButton = (dialogInterface, i) -> {
            dialogInterface.dismiss();
            finish();
        };
        DialogUtils.showOkDialog(this, null,
                getString(R.string.oops_step_one_msg),
                "OK", positiveButton);
    }

    @Override
    public void setErrorEmail(String s) {
        // Puts a message from the presenter on the email layout; the email watcher clears it when
        // the text next changes.
        tilInputEmail.setError(s);
    }

    @Override
    public void goToConfirmEmail(ProfileEntity profile) {
        // Passes the email of the returned profile, together with false, to the verification
        // screen.
        startActivity(VerifyActivity.getNewIntent(this, profile.getEmail(), false));
    }

    @Override
    public void showMessage(String message) {
        // With no connection a fixed toast replaces the presenter's message; with a connection an
        // empty message shows nothing.
        if (!InternetUtil.isConnected()) {
            DialogUtils.showToastWithMessage("No internet connection");
        } else {
            if (TextUtils.isEmpty(message)) return;
            DialogUtils.showToastWithMessage(message);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Text fields are stored trimmed and the password untrimmed, matching how toRegister reads
        // them.
        String fname = etFirsName.getText().toString().trim();
        String lname = etLastName.getText().toString().trim();
        String year = tiYearBirth.getEditText().getText().toString().trim();
        String month = tiMonthBirth.getEditText().getText().toString().trim();
        String day = tiDayBirth.getEditText().getText().toString().trim();
        String gender = etGender.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        String password = etPassword.getText().toString();

        outState.putString(FIRST_NAME, fname);
        outState.putString(LAST_NAME, lname);
        outState.putString(YEAR_BIRTH, year);
        outState.putString(MONTH_BIRTH, month);
        outState.putString(DAY_BIRTH, day);
        outState.putString(GENDER, gender);
        outState.putString(EMAIL, email);
        outState.putString(PASSWORD, password);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Saved values go only into the m* fields here; restoreBundleData later puts them into the
        // views.
        if (savedInstanceState == null) return;
        mFirstName = savedInstanceState.getString(FIRST_NAME);
        mLastName = savedInstanceState.getString(LAST_NAME);
        mDateYear = savedInstanceState.getString(YEAR_BIRTH);
        mDateMonth = savedInstanceState.getString(MONTH_BIRTH);
        mDateDay = savedInstanceState.getString(DAY_BIRTH);
        mGender = savedInstanceState.getString(GENDER);
        mEmail = savedInstanceState.getString(EMAIL);
        mPassword = savedInstanceState.getString(PASSWORD);
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void actionSelectYear() {
        String[] yearArray = mPresenter.getDataForSpinner(DialogType.YEAR);
        int position = getPositionByName(tiYearBirth.getEditText().getText().toString(), yearArray);
        // The picker opens on the entry matching the current text, or on the last entry of the
        // presenter's year list when the field is empty or unmatched. The chosen index is written
        // back as that array entry.
        mYearDialogDialog = ValuePickerDialog.newInstance(0, yearArray.length - 1, yearArray, "Year", position != -1 ? position : yearArray.length - 1);
        mYearDialogDialog.setListener(integer -> {
            tiYearBirth.getEditText().setText(yearArray[integer]);
            tiYearBirth.setError(null);
        });
        mYearDialogDialog.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.horizontal_divider_platinum));
        mYearDialogDialog.show(getSupportFragmentManager(), ValuePickerDialog.class.toString());
    }

    private void actionSelectDay() {
        String[] dayArray = mPresenter.getDataForSpinner(DialogType.DAY);
        int position = getPositionByName(tiDayBirth.getEditText().getText().toString(), dayArray);
        // The picker is fixed to indexes 0 to 30, and the chosen index plus one is written as the
        // day number; index 0 gives "1" and index 30 gives "31". An empty or unmatched field opens
        // on the first entry.
        mDayDialogDialog = ValuePickerDialog.newInstance(0, 30, dayArray, "Day", position != -1 ? position : 0);
        mDayDialogDialog.setListener(integer -> {
            tiDayBirth.getEditText().setText((integer + 1) + "");
            tiDayBirth.setError(null);
        });
        mDayDialogDialog.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.horizontal_divider_platinum));
        mDayDialogDialog.show(getSupportFragmentManager(), ValuePickerDialog.class.toString());
    }

    private void actionSelectMonth() {
        String[] monthArray = getResources().getStringArray(R.array.months);
        int position = getPositionByName(tiMonthBirth.getEditText().getText().toString(), monthArray);
        // Offers indexes 0 to 11 of the months resource and writes the month name, not its number,
        // back to the field; toRegister turns that name into a number again with
        // getPositionByName.
        mMonthDialogDialog = ValuePickerDialog.newInstance(0, 11, monthArray, "Month", position != -1 ? position : 0);
        mMonthDialogDialog.setListener(integer -> {
            tiMonthBirth.getEditText().setText(monthArray[integer]);
            tiMonthBirth.setError(null);
        });
        mMonthDialogDialog.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.horizontal_divider_platinum));
        mMonthDialogDialog.show(getSupportFragmentManager(), ValuePickerDialog.class.toString());
    }
}

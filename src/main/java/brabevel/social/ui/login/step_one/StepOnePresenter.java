/*
 * Drives the first registration step for a StepOneContract.IView. It starts use cases for a
 * support page and for registration, and turns their callbacks into view calls. The loading
 * indicator is switched on before each request and off in every callback. It also computes a
 * whole-year age from a birth date string, builds the value lists for the year, day and month
 * pickers, and checks that a string is a real yyyy-MM-dd date. The view and the registration use
 * case are set once in the constructor and are its only state.
 */
package brabevel.social.ui.login.step_one;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import brabevel.social.R;
import brabevel.social.data.entity.PageEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.domain.interactor.GetPageUseCase;
import brabevel.social.domain.interactor.auth.RegistrationUseCase;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.listener.LoadDataWithMessageCallBack;
import brabevel.social.ui.login.step_one.model.DialogType;
import brabevel.social.utils.ResourcesUtil;
import brabevel.social.utils.TimeUtils;

public class StepOnePresenter implements StepOneContract.IPresenter {

  private StepOneContract.IView mView;
  private RegistrationUseCase mRegistrationUseCase;

  /**
   * These keys are compared with the message from a failed registration; incorrect_input_data
   * matches as a suffix, the other two as whole strings.
   */
  private static final String incorrect_input_data = "incorrect_input_data";
  private static final String USER_ALREADY_EXIST = "user_already_exists";
  private static final String user_underage = "user_underage";

  StepOnePresenter(RegistrationUseCase registrationUseCase, @NonNull StepOneContract.IView supportView) {
    mView = supportView;
    mRegistrationUseCase = registrationUseCase;
  }

  @Override
  public void start() {
  }

  @Override
  public void loadSupportPage(String key) {
    mView.setLoadingIndicator(true, "Loading...");
    // A new GetPageUseCase is created on each call, and the key is passed to it unchanged.
    new GetPageUseCase().buildUseCase(key, new LoadDataCallBack<PageEntity>() {
      @Override
      public void onDataLoaded(PageEntity pageEntity) {
        mView.setLoadingIndicator(false, null);
        mView.showSupportPage(pageEntity);
      }

      @Override
      public void onDataNotAvailable() {
        // On failure only the indicator is hidden; the view shows no message.
        mView.setLoadingIndicator(false, null);
      }
    });
  }

  @Override
  public void registrationUser(boolean userIsValid, RegistrationUseCase.Params params) {
    mView.setLoadingIndicator(true, "Loading...");
    mRegistrationUseCase.buildUseCase(params, new LoadDataWithMessageCallBack<ProfileEntity>() {
      @Override
      public void onDataLoaded(ProfileEntity profileEntity) {
        mView.setLoadingIndicator(false, null);
        // Both branches follow a successful registration; userIsValid, supplied by the caller,
        // only decides the next screen.
        if (userIsValid) {
          mView.goToConfirmEmail(profileEntity);
        } else {
          mView.showAgeInvalidDialog();
        }
      }

      @Override
      public void onDataNotAvailableWithMessage(String message) {
        // message must not be null, since equals is called on it; a message that matches none of
        // the three keys only hides the indicator.
        if (message.equals(USER_ALREADY_EXIST)) {
          mView.showMessage(ResourcesUtil.getString(R.string.this_email_is_already_in_use));
        }else if (message.equals(user_underage)){
          mView.showAgeInvalidDialog();
        }else if (message.endsWith(incorrect_input_data)){
          mView.setErrorEmail(ResourcesUtil.getString(R.string.invalid_email_address));
        }

        mView.setLoadingIndicator(false, null);
      }

      @Override
      public void onDataNotAvailable() {
        mView.showMessage(ResourcesUtil.getString(R.string.something_went_wrong));
        mView.setLoadingIndicator(false, null);
      }
    });
  }

  @Override
  public int countAge(String dateBirth) {
    // -1 marks a missing birthday, a value no real age can take.
    if (TextUtils.isEmpty(dateBirth)) {
      return -1;
    }

    Calendar now = Calendar.getInstance();
    Calendar dob = Calendar.getInstance();
    // Parsed with TimeUtils' date-only format, so the time of day comes from that parse, not from
    // now.
    dob.setTimeInMillis(TimeUtils.getInstance().getDateFromString(dateBirth, TimeUtils.Formatters.OnlyDate).getTime());
    // A birth moment later than now throws instead of producing a negative age.
    if (dob.after(now)) {
      throw new IllegalArgumentException("Can't be born in the future");
    }
    int year1 = now.get(Calendar.YEAR);
    int year2 = dob.get(Calendar.YEAR);
    // Starts from the year difference and subtracts one if this year's birthday is still ahead.
    // Example: born on the 15th of a month, today the 10th of that month 24 years later, so 24,
    // then months equal and 15 > 10, giving 23.
    int age = year1 - year2;
    int month1 = now.get(Calendar.MONTH);
    int month2 = dob.get(Calendar.MONTH);
    // Calendar.MONTH is zero-based on both sides, so the comparison is unaffected.
    if (month2 > month1) {
      age--;
    } else if (month1 == month2) {
      int day1 = now.get(Calendar.DAY_OF_MONTH);
      int day2 = dob.get(Calendar.DAY_OF_MONTH);
      if (day2 > day1) {
        age--;
      }
    }
    return age;
  }

  @Override
  public String[] getDataForSpinner(DialogType dialogType) {
    switch (dialogType) {
      case YEAR:
        Calendar now = Calendar.getInstance();
        // 101 entries in ascending order, from 100 years before the current year up to it; with
        // current year Y, index 0 holds Y-100 and index 100 holds Y.
        String[] year = new String[101];
        int iy = 0;
        final int currentYear = now.get(Calendar.YEAR);
        for (int i = 0; i <= 100; i++) {
          year[iy] = String.valueOf(currentYear - 100 + i);
          iy++;
        }
        return year;
      case DAY:
        // Always 1 to 31 whatever the month, so this list alone does not rule out the 31st of a
        // 30-day month.
        String[] days = new String[31];
        int d = 0;
        for (int i = 1; i <= 31; i++) {
          days[d] = String.valueOf(i);
          d++;
        }
        return days;
      case MONTH:
        // Values run from 1 to 12, not Calendar's zero-based months.
        String[] months = new String[12];
        int m = 0;
        for (int i = 1; i <= 12; i++) {
          months[m] = String.valueOf(i);
          m++;
        }
        return months;
      default:
        // All three DialogType constants are handled above, so this returns an empty array, not
        // null, only as a fallback.
        return new String[]{};
    }
  }

  @SuppressLint("SimpleDateFormat")
  @Override
  public boolean isValidDate(String inDate) {
    // A new SimpleDateFormat on each call means no instance is shared between callers.
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    // Strict parsing rejects out-of-range fields such as month 13 or February 30, which lenient
    // parsing would roll into a later date.
    dateFormat.setLenient(false);
    try {
      // DateFormat.parse(String) need not consume the whole text, so a valid date followed by
      // extra characters still returns true.
      dateFormat.parse(inDate);
    } catch (ParseException pe) {
      return false;
    }
    return true;
  }
}

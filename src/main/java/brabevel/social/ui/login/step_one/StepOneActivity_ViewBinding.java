/*
 * Connects the view fields of a StepOneActivity to the views in its layout, and releases them
 * later. The one-argument constructor searches the activity window's decor view. The two-argument
 * constructor takes any root view and assigns each field with ButterKnife's
 * Utils.findRequiredViewAsType, which fails if an id is absent or of the wrong class. unbind nulls
 * the same eighteen fields and can run only once, because a second call finds target already null
 * and throws.
 */
package brabevel.social.ui.login.step_one;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brabevel.social.R;
import brabevel.social.widgets.check_box.IndeterminateCheckBox;

public class StepOneActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the activity's fields; setting it to null marks the binding as spent.
   */
  private StepOneActivity target;

  @UiThread
  public StepOneActivity_ViewBinding(StepOneActivity target) {
    // Searching from the decor view reaches any id in the activity's window, including the
    // toolbar.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StepOneActivity_ViewBinding(StepOneActivity target, View source) {
    this.target = target;

    // The description string is used in the error when a view is missing or of another class, so
    // every id here must exist in the tree under source.
    target.tvBirthError = Utils.findRequiredViewAsType(source, R.id.tv_birth_error, "field 'tvBirthError'", TextView.class);
    target.tbStepOne = Utils.findRequiredViewAsType(source, R.id.tb_step_one, "field 'tbStepOne'", Toolbar.class);
    target.tilInputFirstName = Utils.findRequiredViewAsType(source, R.id.input_first_name, "field 'tilInputFirstName'", TextInputLayout.class);
    target.etFirsName = Utils.findRequiredViewAsType(source, R.id.et_first_name, "field 'etFirsName'", TextInputEditText.class);
    target.tilInputLastName = Utils.findRequiredViewAsType(source, R.id.input_last_name, "field 'tilInputLastName'", TextInputLayout.class);
    target.etLastName = Utils.findRequiredViewAsType(source, R.id.et_last_name, "field 'etLastName'", TextInputEditText.class);
    target.tiYearBirth = Utils.findRequiredViewAsType(source, R.id.input_year_birth, "field 'tiYearBirth'", TextInputLayout.class);
    target.tiDayBirth = Utils.findRequiredViewAsType(source, R.id.input_day_birth, "field 'tiDayBirth'", TextInputLayout.class);
    target.tiMonthBirth = Utils.findRequiredViewAsType(source, R.id.input_month_birth, "field 'tiMonthBirth'", TextInputLayout.class);
    target.tilInputGender = Utils.findRequiredViewAsType(source, R.id.input_gender, "field 'tilInputGender'", TextInputLayout.class);
    target.etGender = Utils.findRequiredViewAsType(source, R.id.et_gender, "field 'etGender'", TextInputEditText.class);
    target.tilInputEmail = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'tilInputEmail'", TextInputLayout.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", TextInputEditText.class);
    target.tilInputPassword = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'tilInputPassword'", TextInputLayout.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", TextInputEditText.class);
    // ch_terms is bound as the app's IndeterminateCheckBox, so that layout element must be that
    // widget or a subclass of it.
    target.chbTerms = Utils.findRequiredViewAsType(source, R.id.ch_terms, "field 'chbTerms'", IndeterminateCheckBox.class);
    target.tvTerms = Utils.findRequiredViewAsType(source, R.id.tv_terms_con_priv_pol, "field 'tvTerms'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared, so the views can still be nulled afterwards.
    StepOneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view drops the activity's references into the view tree; any later use of these
    // fields in the activity would get null.
    target.tvBirthError = null;
    target.tbStepOne = null;
    target.tilInputFirstName = null;
    target.etFirsName = null;
    target.tilInputLastName = null;
    target.etLastName = null;
    target.tiYearBirth = null;
    target.tiDayBirth = null;
    target.tiMonthBirth = null;
    target.tilInputGender = null;
    target.etGender = null;
    target.tilInputEmail = null;
    target.etEmail = null;
    target.tilInputPassword = null;
    target.etPassword = null;
    target.chbTerms = null;
    target.tvTerms = null;
    target.tvSubmit = null;
  }
}

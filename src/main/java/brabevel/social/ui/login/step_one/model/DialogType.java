/*
 * Selects which list StepOnePresenter.getDataForSpinner builds: years, days or months.
 */
package brabevel.social.ui.login.step_one.model;

public enum DialogType {
  YEAR,
  DAY,
  MONTH
}

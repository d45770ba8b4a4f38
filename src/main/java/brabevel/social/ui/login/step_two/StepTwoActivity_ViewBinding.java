/*
 * Assigns StepTwoActivity's six view fields from a root view, by default the window's decor view,
 * using ButterKnife's Utils.findRequiredViewAsType. That call fails when an id is missing or of
 * the wrong class. unbind nulls the same six fields and clears target, so a second call throws
 * IllegalStateException.
 */
package brabevel.social.ui.login.step_two;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brabevel.social.R;
import brabevel.social.widgets.CategoriesContainerView;

public class StepTwoActivity_ViewBinding implements Unbinder {
  private StepTwoActivity target;

  @UiThread
  public StepTwoActivity_ViewBinding(StepTwoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StepTwoActivity_ViewBinding(StepTwoActivity target, View source) {
    this.target = target;

    target.tbStepTwo = Utils.findRequiredViewAsType(source, R.id.tb_step_two, "field 'tbStepTwo'", Toolbar.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.tvPrevious = Utils.findRequiredViewAsType(source, R.id.tv_previous, "field 'tvPrevious'", TextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    target.flCategoryContainer = Utils.findRequiredViewAsType(source, R.id.fl_category_container, "field 'flCategoryContainer'", CategoriesContainerView.class);
    // The ll_choose_category_container id is bound as a CategoriesContainerView, so that layout
    // element must be that widget.
    target.flChooseCategoryContainer = Utils.findRequiredViewAsType(source, R.id.ll_choose_category_container, "field 'flChooseCategoryContainer'", CategoriesContainerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the fields can still be cleared after target is nulled.
    StepTwoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbStepTwo = null;
    target.tvSubmit = null;
    target.tvPrevious = null;
    target.tvNext = null;
    target.flCategoryContainer = null;
    target.flChooseCategoryContainer = null;
  }
}

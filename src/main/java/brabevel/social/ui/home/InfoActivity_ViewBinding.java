/*
 * Finds the info screen's toolbar and content text by id in a view tree, stores them in the
 * activity's fields, and nulls them on unbind so the activity keeps no references to its views.
 */
package brabevel.social.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brabevel.social.R;

/**
 * Binds tbInfo and tvContent by id, as ButterKnife.bind finds this class by its name.
 */
public class InfoActivity_ViewBinding implements Unbinder {
  private InfoActivity target;

  @UiThread
  public InfoActivity_ViewBinding(InfoActivity target) {
    // Uses the decor view, so the layout must be inflated into the window before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoActivity_ViewBinding(InfoActivity target, View source) {
    this.target = target;

    target.tbInfo = Utils.findRequiredViewAsType(source, R.id.tb_info, "field 'tbInfo'", Toolbar.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoActivity target = this.target;
    // Unbinding twice throws; target is cleared before the fields, so this check holds on the next
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbInfo = null;
    target.tvContent = null;
  }
}

/*
 * Connects AutocompletePlaceItemVH's two text fields to views found by id in the row layout, and
 * clears them on unbind. Each lookup is required, so a missing id fails when the binding is
 * constructed.
 */
package brabevel.social.ui.location.holders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brabevel.social.R;

public class AutocompletePlaceItemVH_ViewBinding implements Unbinder {
  private AutocompletePlaceItemVH target;

  @UiThread
  public AutocompletePlaceItemVH_ViewBinding(AutocompletePlaceItemVH target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutocompletePlaceItemVH target = this.target;
    // Nulling target first makes a second unbind throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDescription = null;
  }
}

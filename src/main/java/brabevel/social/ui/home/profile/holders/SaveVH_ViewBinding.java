/*
 * Routes taps on the save view to SaveVH.onSave through a debouncing listener, and keeps the view
 * so unbind can detach it.
 */
package brabevel.social.ui.home.profile.holders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import brabevel.social.R;

public class SaveVH_ViewBinding implements Unbinder {
  private SaveVH target;

  /**
   * The view is kept only so that unbind can remove its click listener.
   */
  private View viewSave;

  @UiThread
  public SaveVH_ViewBinding(final SaveVH target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onSave'");
    viewSave = view;
    // The debouncing listener ignores rapid repeat taps, so one burst calls onSave only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSave();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The anonymous listener holds its own reference to the holder, so nulling the field alone
    // would not stop taps from reaching onSave; removing the listener does.
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}

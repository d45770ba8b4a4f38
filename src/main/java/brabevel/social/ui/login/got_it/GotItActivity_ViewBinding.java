/*
 * Binds GotItActivity's ivGif and tvGotIt fields to views found by id under the decor view or a
 * given root. Each view must exist and have the right class. unbind clears both fields, and a
 * second unbind throws IllegalStateException.
 */
package brabevel.social.ui.login.got_it;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brabevel.social.R;

public class GotItActivity_ViewBinding implements Unbinder {
  private GotItActivity target;

  @UiThread
  public GotItActivity_ViewBinding(GotItActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GotItActivity_ViewBinding(GotItActivity target, View source) {
    this.target = target;

    target.ivGif = Utils.findRequiredViewAsType(source, R.id.iv_gif, "field 'ivGif'", ImageView.class);
    target.tvGotIt = Utils.findRequiredViewAsType(source, R.id.tv_got_it, "field 'tvGotIt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GotItActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a repeated unbind is caught by the check above.
    this.target = null;

    target.ivGif = null;
    target.tvGotIt = null;
  }
}

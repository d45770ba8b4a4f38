/*
 * Connects the five view fields of AboutUserProfileVH to views found by id in the holder's layout,
 * and sets them to null again on unbind. The constructor must run before onBind uses the fields,
 * and unbind can succeed only once.
 */
package brabevel.social.ui.user_profile.recycler.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brabevel.social.R;

public class AboutUserProfileVH_ViewBinding implements Unbinder {
  private AboutUserProfileVH target;

  @UiThread
  public AboutUserProfileVH_ViewBinding(AboutUserProfileVH target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a TextView, and names
    // the quoted field in its message. A layout missing one of these ids therefore fails when the
    // binding is created.
    target.tvProfileTitle = Utils.findRequiredViewAsType(source, R.id.tv_user_title, "field 'tvProfileTitle'", TextView.class);
    target.tvReputation = Utils.findRequiredViewAsType(source, R.id.tv_reputation, "field 'tvReputation'", TextView.class);
    target.tvUserInfo = Utils.findRequiredViewAsType(source, R.id.tv_user_info, "field 'tvUserInfo'", TextView.class);
    target.tvAboutUser = Utils.findRequiredViewAsType(source, R.id.tv_about_user, "field 'tvAboutUser'", TextView.class);
    // No cast is needed here because borderView is declared as a plain View.
    target.borderView = Utils.findRequiredView(source, R.id.border_view, "field 'borderView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutUserProfileVH target = this.target;
    // Setting target to null first makes a second unbind throw instead of running again. The
    // following lines then drop the holder's references to its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProfileTitle = null;
    target.tvReputation = null;
    target.tvUserInfo = null;
    target.tvAboutUser = null;
    target.borderView = null;
  }
}

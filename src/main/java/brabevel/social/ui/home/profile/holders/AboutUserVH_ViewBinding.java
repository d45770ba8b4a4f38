/*
 * Connects an AboutUserVH to its layout views and releases them again. The constructor looks up
 * each required view by id under the source view and stores it in the matching holder field. A
 * missing view, or one of another type, fails with an exception that names the field. unbind
 * clears the holder fields and this binder's own reference, so it can run only once.
 */
package brabevel.social.ui.home.profile.holders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brabevel.social.R;

public class AboutUserVH_ViewBinding implements Unbinder {
  /**
   * The holder being bound; it becomes null after unbind, which is how a second unbind is
   * detected.
   */
  private AboutUserVH target;

  @UiThread
  public AboutUserVH_ViewBinding(AboutUserVH target, View source) {
    this.target = target;

    target.tvProfileTitle = Utils.findRequiredViewAsType(source, R.id.tv_profile_title, "field 'tvProfileTitle'", TextView.class);
    target.etAboutUser = Utils.findRequiredViewAsType(source, R.id.et_info, "field 'etAboutUser'", EditText.class);
    target.etUserJob = Utils.findRequiredViewAsType(source, R.id.et_job, "field 'etUserJob'", EditText.class);
    target.etUserFrom = Utils.findRequiredViewAsType(source, R.id.et_from, "field 'etUserFrom'", EditText.class);
    target.etUserLivesIn = Utils.findRequiredViewAsType(source, R.id.et_lives_in, "field 'etUserLivesIn'", EditText.class);
    target.spRelationship = Utils.findRequiredViewAsType(source, R.id.sp_relationship, "field 'spRelationship'", AppCompatSpinner.class);
    target.rlSpinnerContainer = Utils.findRequiredViewAsType(source, R.id.rl_spinner_container, "field 'rlSpinnerContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutUserVH target = this.target;
    // A second call throws IllegalStateException instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProfileTitle = null;
    target.etAboutUser = null;
    target.etUserJob = null;
    target.etUserFrom = null;
    target.etUserLivesIn = null;
    target.spRelationship = null;
    target.rlSpinnerContainer = null;
  }
}

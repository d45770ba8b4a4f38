/*
 * The constructor looks up the ad view and the progress bar in the item's root view and stores
 * them on the holder's fields. unbind nulls both fields and drops its target, so a second unbind
 * throws.
 */
package brabevel.social.ui.support_recycler_items.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

import brabevel.social.R;

/**
 * Fills AdBannerVH's bound view fields and clears them again on unbind.
 */
public class AdBannerVH_ViewBinding implements Unbinder {
  private AdBannerVH target;

  @UiThread
  public AdBannerVH_ViewBinding(AdBannerVH target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view found is not of
    // the given class, and the quoted field name goes into that error message.
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdBannerVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adView = null;
    target.progressBar = null;
  }
}

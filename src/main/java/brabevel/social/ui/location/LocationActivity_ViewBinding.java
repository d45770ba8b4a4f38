/*
 * Binds LocationActivity's view fields to the views with matching ids under a root view, and sends
 * clicks on the select button to onSelectClick. The single-argument constructor uses the activity
 * window's decor view as that root. unbind nulls every bound field and detaches the click
 * listener; it works once only, and a second call throws IllegalStateException because the target
 * has already been cleared.
 */
package brabevel.social.ui.location;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import brabevel.social.R;
import brabevel.social.widgets.CleanableEditText;

public class LocationActivity_ViewBinding implements Unbinder {
  private LocationActivity target;

  /**
   * Holds the select button so unbind can remove its click listener.
   */
  private View view2131296797;

  @UiThread
  public LocationActivity_ViewBinding(LocationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationActivity_ViewBinding(final LocationActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field when the id is absent under source or
    // the view has a different type.
    target.clLocationContainer = Utils.findRequiredViewAsType(source, R.id.cl_location_container, "field 'clLocationContainer'", ConstraintLayout.class);
    target.etSearchLocation = Utils.findRequiredViewAsType(source, R.id.et_search_location, "field 'etSearchLocation'", CleanableEditText.class);
    target.spbProgressBar = Utils.findRequiredViewAsType(source, R.id.spb_progress_bar, "field 'spbProgressBar'", SmoothProgressBar.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.rvSearchList = Utils.findRequiredViewAsType(source, R.id.rv_autocomplete_list, "field 'rvSearchList'", RecyclerView.class);
    target.clSelectedPlace = Utils.findRequiredViewAsType(source, R.id.rl_selected_place, "field 'clSelectedPlace'", RelativeLayout.class);
    target.tvPlaceTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvPlaceTitle'", TextView.class);
    target.tvPlaceDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvPlaceDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_select, "method 'onSelectClick'");
    view2131296797 = view;
    // DebouncingOnClickListener collapses rapid repeat clicks, so one double tap does not call
    // onSelectClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationActivity target = this.target;
    // Guards against a second unbind after the target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clLocationContainer = null;
    target.etSearchLocation = null;
    target.spbProgressBar = null;
    target.ivBack = null;
    target.rvSearchList = null;
    target.clSelectedPlace = null;
    target.tvPlaceTitle = null;
    target.tvPlaceDescription = null;

    view2131296797.setOnClickListener(null);
    view2131296797 = null;
  }
}

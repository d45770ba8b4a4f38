/*
 * Connects AddEventActivity's view fields and click handlers to the views in a layout root, and
 * later undoes those links. The constructor finds each required view by resource id, casts it to
 * the field's type and stores it on the activity. Three of the views also get debounced click
 * listeners that call addEventClicked, onCancel and changeLocation. Those three views are kept in
 * this object's fields so that unbind can detach their listeners. unbind may run only once after
 * construction: it nulls the activity's view fields and the listeners, and a second call throws
 * IllegalStateException.
 */
package brabevel.social.ui.add_edit_event;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import brabevel.social.R;
import brabevel.social.widgets.event_description.EventDescriptionEditText;

public class AddEventActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private AddEventActivity target;

  /**
   * Keeps the tv_save view so unbind can remove its click listener.
   */
  private View view2131296793;

  /**
   * Keeps the tv_cancel view for the same listener cleanup.
   */
  private View view2131296740;

  /**
   * Keeps the location icon view; the activity has no field for it, so this is the only reference
   * to it.
   */
  private View view2131296495;

  @UiThread
  public AddEventActivity_ViewBinding(AddEventActivity target) {
    // Uses the window's decor view as the search root, so every id bound below must exist in the
    // activity's view hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddEventActivity_ViewBinding(final AddEventActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the error message includes the description
    // string, which names both the field and the click method.
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'addEventClicked'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    view2131296793 = view;
    // The debouncing listener drops a click that arrives before its re-enable post runs on the
    // main thread, so a fast double tap calls addEventClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addEventClicked();
      }
    });
    target.tvScheduleAsEvent = Utils.findRequiredViewAsType(source, R.id.tv_schedule_as_event, "field 'tvScheduleAsEvent'", TextView.class);
    target.llScheduleAsEvent = Utils.findRequiredViewAsType(source, R.id.ll_schedule_as_event, "field 'llScheduleAsEvent'", LinearLayout.class);
    target.tvScheduleAsPost = Utils.findRequiredViewAsType(source, R.id.tv_schedule_as_post, "field 'tvScheduleAsPost'", TextView.class);
    target.clEventDetailsContainer = Utils.findRequiredViewAsType(source, R.id.cl_event_details_container, "field 'clEventDetailsContainer'", ConstraintLayout.class);
    target.etEventDescription = Utils.findRequiredViewAsType(source, R.id.et_event_description_view, "field 'etEventDescription'", EventDescriptionEditText.class);
    target.tvEventLocation = Utils.findRequiredViewAsType(source, R.id.tv_event_location, "field 'tvEventLocation'", TextView.class);
    target.tvEventLocationDescription = Utils.findRequiredViewAsType(source, R.id.tv_event_location_description, "field 'tvEventLocationDescription'", TextView.class);
    // The field named pbEvent is filled from the fl_event id, so it is cast to FrameLayout.
    target.pbEvent = Utils.findRequiredViewAsType(source, R.id.fl_event, "field 'pbEvent'", FrameLayout.class);
    target.tvEventDateFrom = Utils.findRequiredViewAsType(source, R.id.tv_event_date_from, "field 'tvEventDateFrom'", TextView.class);
    target.tvEventDateTill = Utils.findRequiredViewAsType(source, R.id.tv_event_date_till, "field 'tvEventDateTill'", TextView.class);
    target.datePickerFrom = Utils.findRequiredViewAsType(source, R.id.date_picker_from, "field 'datePickerFrom'", DatePicker.class);
    target.timePickerFrom = Utils.findRequiredViewAsType(source, R.id.time_picker_from, "field 'timePickerFrom'", TimePicker.class);
    target.datePickerTill = Utils.findRequiredViewAsType(source, R.id.date_picker_till, "field 'datePickerTill'", DatePicker.class);
    target.timePickerTill = Utils.findRequiredViewAsType(source, R.id.time_picker_till, "field 'timePickerTill'", TimePicker.class);
    target.llTimeFrom = Utils.findRequiredViewAsType(source, R.id.ll_time_from, "field 'llTimeFrom'", LinearLayout.class);
    target.llTimeTill = Utils.findRequiredViewAsType(source, R.id.ll_time_till, "field 'llTimeTill'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onCancel'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    view2131296740 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    // Only a listener is attached here; no activity field takes this view.
    view = Utils.findRequiredView(source, R.id.iv_icon_event_location, "method 'changeLocation'");
    view2131296495 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeLocation();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddEventActivity target = this.target;
    // Guards against a second unbind, since target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSave = null;
    target.tvScheduleAsEvent = null;
    target.llScheduleAsEvent = null;
    target.tvScheduleAsPost = null;
    target.clEventDetailsContainer = null;
    target.etEventDescription = null;
    target.tvEventLocation = null;
    target.tvEventLocationDescription = null;
    target.pbEvent = null;
    target.tvEventDateFrom = null;
    target.tvEventDateTill = null;
    target.datePickerFrom = null;
    target.timePickerFrom = null;
    target.datePickerTill = null;
    target.timePickerTill = null;
    target.llTimeFrom = null;
    target.llTimeTill = null;
    target.tvCancel = null;

    // Clearing the listeners drops the anonymous classes that capture target, so the views no
    // longer hold the activity.
    view2131296793.setOnClickListener(null);
    view2131296793 = null;
    view2131296740.setOnClickListener(null);
    view2131296740 = null;
    view2131296495.setOnClickListener(null);
    view2131296495 = null;
  }
}

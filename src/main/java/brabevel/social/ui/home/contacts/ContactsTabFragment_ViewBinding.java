/*
 * Connects a ContactsTabFragment to its inflated layout. The constructor looks up the five
 * annotated views by id, casts them to their declared types and stores them in the fragment's
 * fields. It also routes clicks on the add-contact view to onAddClicked through a debouncing
 * listener. unbind reverses all of this and may run only once; a second call throws
 * IllegalStateException.
 */
package brabevel.social.ui.home.contacts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import brabevel.social.R;

public class ContactsTabFragment_ViewBinding implements Unbinder {
  private ContactsTabFragment target;

  /**
   * Kept so unbind can remove the click listener from the add-contact view.
   */
  private View view2131296478;

  @UiThread
  public ContactsTabFragment_ViewBinding(final ContactsTabFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is missing from the layout or the
    // view has another type.
    target.llEmptyState = Utils.findRequiredViewAsType(source, R.id.ll_empty_state, "field 'llEmptyState'", LinearLayout.class);
    target.srlSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.srl_swipe_refresh, "field 'srlSwipeRefresh'", SwipeRefreshLayout.class);
    target.rvContacts = Utils.findRequiredViewAsType(source, R.id.rv_contacts, "field 'rvContacts'", RecyclerView.class);
    target.svSearchContact = Utils.findRequiredViewAsType(source, R.id.sv_search_contact, "field 'svSearchContact'", SearchView.class);
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_add_contact, "method 'onAddClicked'");
    view2131296478 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeat unbind throw instead of touching views already
    // released.
    this.target = null;

    target.llEmptyState = null;
    target.srlSwipeRefresh = null;
    target.rvContacts = null;
    target.svSearchContact = null;
    target.rlContainer = null;

    view2131296478.setOnClickListener(null);
    view2131296478 = null;
  }
}

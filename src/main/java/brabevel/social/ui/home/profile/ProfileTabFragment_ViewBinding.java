/*
 * Finds the profile tab's eight views by id inside a given root view and stores them in a
 * ProfileTabFragment's fields, then clears those fields again on unbind(). The constructor does
 * every lookup at once, so the fields are usable as soon as it returns. The held target is the
 * only state, and a null target means the bindings are already cleared.
 */
package brabevel.social.ui.home.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brabevel.social.R;
import brabevel.social.widgets.circular_border.CircularBorderedImageView;

public class ProfileTabFragment_ViewBinding implements Unbinder {
	/**
	 * Set by the constructor and nulled by unbind(), so unbind() can tell a first call from a
	 * repeat.
	 */
	private ProfileTabFragment target;

	@UiThread
	public ProfileTabFragment_ViewBinding(ProfileTabFragment target, View source) {
		this.target = target;

		// Every lookup is required. If source lacks the id, or holds a view of another class,
		// construction stops with an exception, and any fields assigned before that stay set.
		target.ivContactMenu = Utils.findRequiredViewAsType(source, R.id.iv_context_menu, "field 'ivContactMenu'", ImageView.class);
		target.ivEditCover = Utils.findRequiredViewAsType(source, R.id.iv_edit_cover, "field 'ivEditCover'", ImageView.class);
		target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
		target.rvProfileList = Utils.findRequiredViewAsType(source, R.id.rv_profile_list, "field 'rvProfileList'", RecyclerView.class);
		target.frameLoading = Utils.findRequiredViewAsType(source, R.id.fl_loading_indicator, "field 'frameLoading'", FrameLayout.class);
		target.cbivUserPhoto = Utils.findRequiredViewAsType(source, R.id.cbiv_circle_border, "field 'cbivUserPhoto'", CircularBorderedImageView.class);
		target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
		target.srlSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.srl_swipe_refresh, "field 'srlSwipeRefresh'", SwipeRefreshLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ProfileTabFragment target = this.target;
		// A second unbind() finds target null and throws rather than silently doing nothing.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		this.target = null;

		target.ivContactMenu = null;
		target.ivEditCover = null;
		target.ivCover = null;
		target.rvProfileList = null;
		target.frameLoading = null;
		target.cbivUserPhoto = null;
		target.appBarLayout = null;
		target.srlSwipeRefresh = null;
	}
}

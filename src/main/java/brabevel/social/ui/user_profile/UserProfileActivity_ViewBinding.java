/*
 * Binds UserProfileActivity's @BindView fields to views found under a root view, and nulls them
 * again on unbind. The one-argument constructor uses the activity window's decor view as that
 * root. Each lookup uses Butter Knife's findRequiredViewAsType, which fails with the quoted field
 * description if the id is missing or has another type. An instance can be unbound once only.
 */
package brabevel.social.ui.user_profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brabevel.social.R;
import brabevel.social.widgets.circular_border.CircularBorderedImageView;

public class UserProfileActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind. Null here means the bindings were already
     * released.
     */
    private UserProfileActivity target;

    @UiThread
    public UserProfileActivity_ViewBinding(UserProfileActivity target) {
        // The window decor view is the whole activity hierarchy, so every id in the activity
        // layout can be found from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserProfileActivity_ViewBinding(UserProfileActivity target, View source) {
        this.target = target;

        // Fields are assigned straight on the activity, which is why they are package-visible
        // there rather than private.
        target.tbUserProfile = Utils.findRequiredViewAsType(source, R.id.tb_user_profile, "field 'tbUserProfile'", Toolbar.class);
        target.cbivCircleBorder = Utils.findRequiredViewAsType(source, R.id.cbiv_circle_border, "field 'cbivCircleBorder'", CircularBorderedImageView.class);
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        target.frameLoading = Utils.findRequiredViewAsType(source, R.id.fl_loading_indicator, "field 'frameLoading'", FrameLayout.class);
        target.rvProfileList = Utils.findRequiredViewAsType(source, R.id.rv_profile_list, "field 'rvProfileList'", RecyclerView.class);
        target.srlSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.srl_swipe_refresh, "field 'srlSwipeRefresh'", SwipeRefreshLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
        target.ivSendMessage = Utils.findRequiredViewAsType(source, R.id.iv_send_message, "field 'ivSendMessage'", ImageView.class);
        target.ivAddContact = Utils.findRequiredViewAsType(source, R.id.iv_add_contact, "field 'ivAddContact'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserProfileActivity target = this.target;
        // A second unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views. Any use of them after
        // this point sees null.
        target.tbUserProfile = null;
        target.cbivCircleBorder = null;
        target.ivCover = null;
        target.frameLoading = null;
        target.rvProfileList = null;
        target.srlSwipeRefresh = null;
        target.appBarLayout = null;
        target.ivSendMessage = null;
        target.ivAddContact = null;
    }
}

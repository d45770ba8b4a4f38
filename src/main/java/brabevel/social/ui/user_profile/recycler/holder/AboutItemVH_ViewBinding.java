/*
 * The constructor copies the row's icon and content text views from the layout onto the holder's
 * fields. unbind nulls those fields, so the holder no longer refers to the views.
 */
package brabevel.social.ui.user_profile.recycler.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brabevel.social.R;

/**
 * Binds the row's icon and text by id, as ButterKnife.bind finds this class by its name.
 */
public class AboutItemVH_ViewBinding implements Unbinder {
    private AboutItemVH target;

    @UiThread
    public AboutItemVH_ViewBinding(AboutItemVH target, View source) {
        this.target = target;

        // Each lookup needs its id in the inflated row and a view of the matching class, or it
        // throws here.
        target.ivAboutItem = Utils.findRequiredViewAsType(source, R.id.iv_ic_about_item, "field 'ivAboutItem'", ImageView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutItemVH target = this.target;
        // The target is cleared before the fields are, so a repeated unbind fails at this check
        // instead of nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAboutItem = null;
        target.tvContent = null;
    }
}

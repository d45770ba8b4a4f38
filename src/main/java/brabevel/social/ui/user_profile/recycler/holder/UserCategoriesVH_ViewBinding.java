/*
 * Fills the category container and title fields of UserCategoriesVH from views found by id in the
 * holder's layout, and sets them back to null in unbind.
 */
package brabevel.social.ui.user_profile.recycler.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brabevel.social.R;
import brabevel.social.widgets.CategoriesContainerView;

public class UserCategoriesVH_ViewBinding implements Unbinder {
  private UserCategoriesVH target;

  @UiThread
  public UserCategoriesVH_ViewBinding(UserCategoriesVH target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong class. A layout without
    // ccv_user_categories or tv_what_you_are_into therefore fails as soon as the binding is built.
    target.ccvUserCategories = Utils.findRequiredViewAsType(source, R.id.ccv_user_categories, "field 'ccvUserCategories'", CategoriesContainerView.class);
    target.tvWhatYouInto = Utils.findRequiredViewAsType(source, R.id.tv_what_you_are_into, "field 'tvWhatYouInto'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCategoriesVH target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ccvUserCategories = null;
    target.tvWhatYouInto = null;
  }
}

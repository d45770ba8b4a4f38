/*
 * Links the title, category container and browse-link fields of UserProfileCategoriesVH to views
 * found by id in the holder's layout, and sets them to null on unbind.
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

public class UserProfileCategoriesVH_ViewBinding implements Unbinder {
  private UserProfileCategoriesVH target;

  @UiThread
  public UserProfileCategoriesVH_ViewBinding(UserProfileCategoriesVH target, View source) {
    this.target = target;

    // The title field is bound to tv_what_you_are_into, the same id UserCategoriesVH uses for its
    // heading. Each lookup throws if the id is absent or the view has the wrong class, so a layout
    // without tv_brows_categories fails when the binding is built.
    target.tvCategoriesTitle = Utils.findRequiredViewAsType(source, R.id.tv_what_you_are_into, "field 'tvCategoriesTitle'", TextView.class);
    target.ccvUserCategories = Utils.findRequiredViewAsType(source, R.id.ccv_user_categories, "field 'ccvUserCategories'", CategoriesContainerView.class);
    target.tvBrowsCategories = Utils.findRequiredViewAsType(source, R.id.tv_brows_categories, "field 'tvBrowsCategories'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProfileCategoriesVH target = this.target;
    // Setting target to null before clearing the fields means a repeated unbind throws
    // IllegalStateException rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCategoriesTitle = null;
    target.ccvUserCategories = null;
    target.tvBrowsCategories = null;
  }
}

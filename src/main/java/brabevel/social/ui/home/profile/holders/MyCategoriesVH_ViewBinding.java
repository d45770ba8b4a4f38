/*
 * Assigns the categories container and the browse text view to MyCategoriesVH by id. The lookups
 * are optional, so a field is left null instead of failing when the layout lacks that view. unbind
 * nulls both fields after dropping its target, and a second call throws IllegalStateException.
 */
package brabevel.social.ui.home.profile.holders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brabevel.social.R;
import brabevel.social.widgets.CategoriesContainerView;

public class MyCategoriesVH_ViewBinding implements Unbinder {
  private MyCategoriesVH target;

  @UiThread
  public MyCategoriesVH_ViewBinding(MyCategoriesVH target, View source) {
    this.target = target;

    target.ccvUserCategories = Utils.findOptionalViewAsType(source, R.id.ccv_user_categories, "field 'ccvUserCategories'", CategoriesContainerView.class);
    target.tvBrowseCategories = Utils.findOptionalViewAsType(source, R.id.tv_brows_categories, "field 'tvBrowseCategories'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCategoriesVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ccvUserCategories = null;
    target.tvBrowseCategories = null;
  }
}

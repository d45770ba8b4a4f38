/*
 * Connects CategoryItemVH's four view fields to views found by id under the given root view.
 * unbind clears those fields again, and a binding can be cleared only once. The required-view
 * lookups fail at construction if any id is missing from the inflated layout. The field
 * description text is passed along to name the field in that failure.
 */
package brabevel.social.ui.categories.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brabevel.social.R;

public class CategoryItemVH_ViewBinding implements Unbinder {
  private CategoryItemVH target;

  @UiThread
  public CategoryItemVH_ViewBinding(CategoryItemVH target, View source) {
    this.target = target;

    // tvCategoryName and ivCheckIndicator are fetched with a type check. The other two fields are
    // plain Views, so they are looked up by id only.
    target.tvCategoryName = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'tvCategoryName'", TextView.class);
    target.viewIsExpand = Utils.findRequiredView(source, R.id.view_is_expand, "field 'viewIsExpand'");
    target.viewBorder = Utils.findRequiredView(source, R.id.view_border, "field 'viewBorder'");
    target.ivCheckIndicator = Utils.findRequiredViewAsType(source, R.id.iv_check_indicator, "field 'ivCheckIndicator'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryItemVH target = this.target;
    // A second unbind call throws, because the target has already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCategoryName = null;
    target.viewIsExpand = null;
    target.viewBorder = null;
    target.ivCheckIndicator = null;
  }
}

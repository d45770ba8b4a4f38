/*
 * Finds the add and delete image views and the language spinner by id in the item view and assigns
 * them to LanguageItemVH's fields. Each lookup is required, so a missing view or a view of the
 * wrong type fails at binding time. unbind drops its target before nulling those fields, so a
 * second call throws IllegalStateException.
 */
package brabevel.social.ui.home.profile.holders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brabevel.social.R;

public class LanguageItemVH_ViewBinding implements Unbinder {
  private LanguageItemVH target;

  @UiThread
  public LanguageItemVH_ViewBinding(LanguageItemVH target, View source) {
    this.target = target;

    target.ivAddItem = Utils.findRequiredViewAsType(source, R.id.iv_add_item, "field 'ivAddItem'", ImageView.class);
    target.ivDeleteItem = Utils.findRequiredViewAsType(source, R.id.iv_delete_item, "field 'ivDeleteItem'", ImageView.class);
    target.spLanguages = Utils.findRequiredViewAsType(source, R.id.sp_language, "field 'spLanguages'", AppCompatSpinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguageItemVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAddItem = null;
    target.ivDeleteItem = null;
    target.spLanguages = null;
  }
}

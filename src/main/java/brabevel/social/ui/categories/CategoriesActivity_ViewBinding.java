/*
 * Connects CategoriesActivity's five view fields to the views of its window and clears them on
 * unbind. Each lookup throws if an id is missing or the view has another type.
 */
package brabevel.social.ui.categories;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brabevel.social.R;

public class CategoriesActivity_ViewBinding implements Unbinder {
    private CategoriesActivity target;

    @UiThread
    public CategoriesActivity_ViewBinding(CategoriesActivity target) {
        // With no explicit source, the window's decor view is the search root, so ids anywhere in
        // the activity's content are found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CategoriesActivity_ViewBinding(CategoriesActivity target, View source) {
        this.target = target;

        target.tbCategories = Utils.findRequiredViewAsType(source, R.id.tb_categories, "field 'tbCategories'", Toolbar.class);
        target.etCategory = Utils.findRequiredViewAsType(source, R.id.et_category, "field 'etCategory'", EditText.class);
        target.rvExpandList = Utils.findRequiredViewAsType(source, R.id.rv_expand_list, "field 'rvExpandList'", RecyclerView.class);
        target.tvCategoriesText = Utils.findRequiredViewAsType(source, R.id.tv_categories_text, "field 'tvCategoriesText'", TextView.class);
        target.tvGotIt = Utils.findRequiredViewAsType(source, R.id.tv_got_it, "field 'tvGotIt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CategoriesActivity target = this.target;
        // Unbinding twice throws, because the first call already set target to null. After unbind,
        // the activity's view fields are null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tbCategories = null;
        target.etCategory = null;
        target.rvExpandList = null;
        target.tvCategoriesText = null;
        target.tvGotIt = null;
    }
}

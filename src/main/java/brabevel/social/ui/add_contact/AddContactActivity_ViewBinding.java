/*
 * Fills the activity's seven view fields by id from a view tree and clears them again.
 * BaseActivity.onCreate creates it through ButterKnife.bind after setContentView, and onDestroy
 * calls unbind.
 */
package brabevel.social.ui.add_contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brabevel.social.R;

/**
 * Binds the activity's view fields by id. Each lookup fails at bind time if the id is absent or
 * the view has another type.
 */
public class AddContactActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; it is both the object being filled and the marker
     * of whether the binding is still live.
     */
    private AddContactActivity target;

    @UiThread
    public AddContactActivity_ViewBinding(AddContactActivity target) {
        // Searches the window's decor view, which holds the content set by setContentView, so it
        // only works once the layout has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddContactActivity_ViewBinding(AddContactActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
        target.tilInputEmail = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'tilInputEmail'", TextInputLayout.class);
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", TextInputEditText.class);
        target.tvAddByEmail = Utils.findRequiredViewAsType(source, R.id.tv_add_by_email, "field 'tvAddByEmail'", TextView.class);
        target.tilInputQrCode = Utils.findRequiredViewAsType(source, R.id.input_qr_code, "field 'tilInputQrCode'", TextInputLayout.class);
        target.etQrCode = Utils.findRequiredViewAsType(source, R.id.et_qr_code, "field 'etQrCode'", TextInputEditText.class);
        target.tvAddByQrCode = Utils.findRequiredViewAsType(source, R.id.tv_add_by_qr_code, "field 'tvAddByQrCode'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddContactActivity target = this.target;
        // A second unbind throws; setting target to null before clearing the fields is what makes
        // that check hold.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views; any use of them after
        // this sees null.
        target.toolbar = null;
        target.tilInputEmail = null;
        target.etEmail = null;
        target.tvAddByEmail = null;
        target.tilInputQrCode = null;
        target.etQrCode = null;
        target.tvAddByQrCode = null;
    }
}

package brabevel.social.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import brabevel.social.AppDelegate;

/**
 * Toasts and the plain message dialogs. The dialogs can't be cancelled by back or by a touch
 * outside, so their buttons decide what follows; a caller that wants otherwise sets it on the
 * returned dialog.
 */
public class DialogUtils {

    public static void showToastWithMessage(String message) {
        Toast.makeText(AppDelegate.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A message with an OK button that closes it.
     */
    public static AlertDialog showOkDialog(Context context, @Nullable String title, String message) {
        return showOkDialog(context, title, message, context.getString(android.R.string.ok),
                (dialog, which) -> dialog.dismiss());
    }

    public static AlertDialog showOkDialog(Context context, @Nullable String title, String message,
                                           String button, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, listener)
                .setCancelable(false)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * ok is the positive button and cancel the negative one, each with its own listener.
     */
    public static AlertDialog showOkCancelDialog(Context context, @Nullable String title, String message,
                                                 String ok, String cancel,
                                                 DialogInterface.OnClickListener okListener,
                                                 DialogInterface.OnClickListener cancelListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(ok, okListener)
                .setNegativeButton(cancel, cancelListener)
                .setCancelable(false)
                .create();
        dialog.show();
        return dialog;
    }
}

/*
 * Creates and shows spinner dialogs that the user cannot dismiss. The caller owns the returned
 * dialog and must dismiss it, because back presses cannot.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress dialogs.
 */
public final class DialogUtils {
    private DialogUtils() {
    }

    /**
     * Shows a spinner with the message; the user cannot cancel it.
     */
    public static ProgressDialog showProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        // With cancelable off, the back button does not close the dialog, so only dismiss() on the
        // returned object ends it.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static ProgressDialog showProgressDialog(Context context, int messageId) {
        // Resolves the string resource with the same context, then delegates to the text variant.
        return showProgressDialog(context, context.getString(messageId));
    }
}

/*
 * Shows an error dialog or a snackbar over the parent view and keeps a reference to each so it can
 * be dismissed. showError first hides both, while showMessage replaces only the earlier snackbar
 * and leaves an open dialog alone. hide clears both.
 */
package unnamed;

import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * Shows messages over a view: errors in a dialog, plain messages in a snackbar. One of each at a
 * time; a new one replaces the old.
 */
public class MessageDisplayer {
    private final View parent;
    private AlertDialog dialog;
    private Snackbar snackbar;

    public MessageDisplayer(View parent) {
        this.parent = parent;
    }

    public void showError(ApiError error) {
        hide();
        // The OK button has no listener, so tapping it only closes the dialog.
        dialog = new AlertDialog.Builder(parent.getContext())
                .setMessage(error.getMessage())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void showMessage(String text) {
        if (snackbar != null) {
            snackbar.dismiss();
        }
        // The snackbar closes by itself after LENGTH_LONG, but the reference stays until the next
        // showMessage or hide.
        snackbar = Snackbar.make(parent, text, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    public void hide() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (snackbar != null) {
            snackbar.dismiss();
            snackbar = null;
        }
    }
}

/*
 * Thin static entry point that hands straight to DialogUtils and returns the dialog it shows.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Shows a progress dialog; the same as {@link DialogUtils#showProgressDialog(Context, int)}.
 */
public final class ProgressDialogs {
    private ProgressDialogs() {
    }

    public static ProgressDialog show(Context context, int messageId) {
        return DialogUtils.showProgressDialog(context, messageId);
    }
}

/*
 * Builds a WebView, loads either a URL or an HTML string into it, and shows it in an alert dialog
 * whose single OK button only dismisses it.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

/**
 * Shows web content (a page or an HTML text) in a dialog.
 */
public final class WebDialogUtils {

    private WebDialogUtils() {
    }

    /**
     * @param content an URL when isUrl, else HTML text
     * @param title   the dialog title
     * @return the shown dialog
     */
    public static AlertDialog show(Activity activity, String content, boolean isUrl, String title) {
        WebView webView = new WebView(activity);
        if (isUrl) {
            webView.loadUrl(content);
        } else {
            // With a null base URL, relative links in the HTML do not resolve against any site;
            // the text is treated as UTF-8 HTML.
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(webView)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        // Shown before returning, so the caller gets a dialog that is already visible and that it
        // can dismiss.
        dialog.show();
        return dialog;
    }
}

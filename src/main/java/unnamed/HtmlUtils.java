/*
 * Parses HTML into styled text and treats null as an empty string. Legacy mode separates block
 * elements with blank lines.
 */
package unnamed;

import android.text.Html;
import android.text.Spanned;

/**
 * HTML text.
 */
public final class HtmlUtils {
    private HtmlUtils() {
    }

    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }
}

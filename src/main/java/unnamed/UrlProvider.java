/*
 * Holds the server URL, read from a string resource or passed in, and hands it out without a
 * trailing slash.
 */
package unnamed;

import android.content.Context;

import ccom.exclusivecasino.androidnative.R;

/**
 * The server address that game paths are appended to.
 */
public class UrlProvider {
    private final String baseUrl;

    public UrlProvider(Context context) {
        this(context.getString(R.string.server_url));
    }

    public UrlProvider(String serverUrl) {
        this.baseUrl = serverUrl;
    }

    /**
     * The server URL without a final slash, since game paths start with one.
     */
    public String getBaseUrl() {
        return baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
    }
}

/*
 * Accumulates URL-encoded name=value pairs into a query string, starting the first pair with '?'
 * and each later pair with '&'; addParam returns the builder so calls chain.
 */
package unnamed;

import android.net.Uri;

/**
 * Builds the query part of a URL, such as "?brand=Casino&lang=en_US".
 */
public class UrlBuilder {
    private final StringBuilder query = new StringBuilder();

    /**
     * A parameter without a name or a value is left out. Both are URL-encoded.
     */
    public UrlBuilder addParam(String name, String value) {
        if (name == null || name.isEmpty() || value == null) {
            return this;
        }
        // For example, addParam("lang", "en US") then addParam("a", "b") gives
        // "?lang=en%20US&a=b".
        query.append(query.length() == 0 ? '?' : '&')
                .append(Uri.encode(name))
                .append('=')
                .append(Uri.encode(value));
        return this;
    }

    /**
     * The query, starting with "?", or "" without parameters.
     */
    @Override
    public String toString() {
        return query.toString();
    }
}

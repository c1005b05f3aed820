/*
 * Null-tolerant helpers for text checks, with no state. matches checks the query before the text,
 * so an empty query wins even against null text.
 */
package unnamed;

/**
 * String checks.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /**
     * @return true for null or ""
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * @return whether text contains query, ignoring case; an empty query matches everything
     */
    public static boolean matches(String text, String query) {
        if (isEmpty(query)) {
            return true;
        }
        if (text == null) {
            return false;
        }
        // Example: matches("Lucky Spin", "SPIN") is true, and matches(null, "") is true because
        // the empty-query check comes first.
        return text.toLowerCase().contains(query.toLowerCase());
    }
}

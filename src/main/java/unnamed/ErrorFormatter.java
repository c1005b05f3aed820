/*
 * Builds one log line from an ApiResult. A transport status is preferred over the server's error
 * body, and fixed texts cover null input.
 */
package unnamed;

/**
 * Turns an ApiResult into one line of text for logs.
 */
public final class ErrorFormatter {
    private ErrorFormatter() {
    }

    /**
     * @return the status name and code, or the server's error code and message
     */
    public static String format(ApiResult result) {
        if (result == null) {
            return "no result";
        }
        // A status wins even when an error body is also present; the enum's text is followed by
        // its code in parentheses.
        if (result.hasStatus()) {
            return result.getStatus() + " (" + result.getStatus().getCode() + ")";
        }
        ErrorResponse error = result.getError();
        if (error == null) {
            return "unknown error";
        }
        // For example, error code 5 with message "Bad user" gives "error 5: Bad user".
        return "error " + error.getErrorCode() + ": " + error.getMessage();
    }
}

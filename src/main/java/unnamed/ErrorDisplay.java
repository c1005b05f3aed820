/*
 * Writes failed API results to a log channel at error level, with ErrorFormatter producing the
 * one-line text.
 */
package unnamed;

/**
 * Logs failed requests.
 */
public final class ErrorDisplay {
    private ErrorDisplay() {
    }

    /**
     * Logs the result as an error.
     */
    public static void handle(LogChannel logger, ApiResult result) {
        logger.error(ErrorFormatter.format(result));
    }

    /**
     * Logs the message followed by the result.
     */
    public static void logErrorMessage(LogChannel logger, String message, ApiResult result) {
        // A message "Login failed" with server error 5 "Bad user" and no status logs "Login
        // failed: error 5: Bad user".
        logger.error(message + ": " + ErrorFormatter.format(result));
    }
}

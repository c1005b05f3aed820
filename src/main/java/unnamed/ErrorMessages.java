/*
 * Chooses the user-facing text for a failed request: a non-empty server message first, then a
 * fixed text per group of statuses, and a generic text for everything else, including null.
 */
package unnamed;

/**
 * The text shown to the user for a failed request.
 */
public final class ErrorMessages {
    private ErrorMessages() {
    }

    /**
     * @return the server's message when it sent one, else a text for the status
     */
    public static String from(ApiResult result) {
        if (result == null) {
            return "Something went wrong. Please try again.";
        }
        ErrorResponse error = result.getError();
        // The server's wording takes priority over the status, while an empty message falls
        // through to the status texts.
        if (error != null && !StringUtils.isEmpty(error.getMessage())) {
            return error.getMessage();
        }
        ResultCode status = result.getStatus();
        // With no status and no usable message there is nothing more specific to say.
        if (status == null) {
            return "Something went wrong. Please try again.";
        }
        switch (status) {
            // Connection-level failures share one text that asks the user to check the network.
            case SOCKET_ERROR:
            case UNKNOWN_HOST:
            case MISSING_RESPONSE:
            case SSL_ERROR:
                return "The server cannot be reached. Please check your connection and try again.";
            // Both authentication statuses ask the user to log in again.
            case UNAUTHORIZED:
            case SESSION_EXPIRED:
                return "Your session has expired. Please log in again.";
            // Any other status, including enum values added later, gets the generic text.
            default:
                return "Something went wrong. Please try again.";
        }
    }
}

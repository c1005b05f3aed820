/*
 * Holds one message; the ApiResult constructor turns a failed result into text through
 * ErrorMessages.
 */
package unnamed;

/**
 * An error to show to the user in a dialog.
 */
public class ApiError {
    private final String message;

    public ApiError(String message) {
        this.message = message;
    }

    public ApiError(ApiResult result) {
        this(ErrorMessages.from(result));
    }

    public String getMessage() {
        return message;
    }
}

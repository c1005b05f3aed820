/*
 * Forwards an API failure to a view that may be absent; a null view makes the call do nothing.
 */
package unnamed;

/**
 * Shows a failed request on a view, if there is one.
 */
public final class ErrorViews {
    private ErrorViews() {
    }

    public static void show(ErrorView view, ApiResult result) {
        if (view != null) {
            view.showApiError(result);
        }
    }
}

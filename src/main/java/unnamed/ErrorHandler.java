package unnamed;

/**
 * Shows a failed request on a view, if there is one; the same as {@link ErrorViews#show}.
 */
public final class ErrorHandler {
    private ErrorHandler() {
    }

    public static void showError(ErrorView view, ApiResult result) {
        ErrorViews.show(view, result);
    }
}

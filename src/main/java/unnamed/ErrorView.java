/*
 * View contract for displaying an API failure to the user.
 */
package unnamed;

/**
 * A view that shows a failed request to the user.
 */
public interface ErrorView extends MvpView {
    void showApiError(ApiResult result);
}

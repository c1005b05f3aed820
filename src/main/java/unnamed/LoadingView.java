/*
 * Interface for a view that turns its wait indicator on and off.
 */
package unnamed;

/**
 * A view that shows a wait indicator.
 */
public interface LoadingView extends MvpView {
    void setLoading(boolean loading);
}

/*
 * Minimal presenter contract: attach and detach a view. Both methods take a plain MvpView, so the
 * compiler does not enforce V here.
 */
package unnamed;

/**
 * The least a presenter does: it attaches to a view and detaches from it. Every presenter type
 * extends this one with the argument {@link MvpView}; the type argument of the other presenter
 * types only names the view they expect.
 *
 * @param <V> the view type
 */
public interface FragmentPresenter<V extends MvpView> {
    void attachView(MvpView view);

    void detachView(MvpView view);
}

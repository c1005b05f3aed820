package unnamed;

/**
 * The presenter of a screen with views of type V; the same as {@link MvpPresenter}.
 *
 * @param <V> the view type
 */
public interface ScreenPresenterApi<V extends MvpView> extends MvpPresenter<V> {
}

package unnamed;

/**
 * A presenter for views of type V; the same as {@link MvpPresenter}.
 *
 * @param <V> the view type
 */
public interface Presenter<V extends MvpView> extends MvpPresenter<V> {
}

package unnamed;

/**
 * A presenter for views of type V.
 *
 * @param <V> the view type
 */
public interface MvpPresenter<V extends MvpView> extends ActivityPresenter<MvpView> {
}

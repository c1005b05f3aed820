package unnamed;

/**
 * A view passed to {@link BasePresenter#onAttach}.
 */
public interface PresenterView extends MvpView {
}

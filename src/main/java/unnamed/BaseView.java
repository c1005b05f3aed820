package unnamed;

/**
 * A view passed to {@link BasePresenter#onViewAttached}.
 */
public interface BaseView extends MvpView {
}

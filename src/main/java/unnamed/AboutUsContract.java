/*
 * Pairs a loading-capable view that shows one text with its presenter.
 */
package unnamed;

public interface AboutUsContract {

    interface View extends MvpView, LoadingView {
        void showText(String text);
    }

    interface Presenter extends MvpPresenter<View> {

    }
}

/*
 * Base pair that screen contracts extend; the view side also gets ActivityView.
 */
package unnamed;

/**
 * The base pair of a screen's contract.
 */
public interface MvpContract {
    interface Presenter<V extends MvpView> extends MvpPresenter<V> {
    }

    interface View extends ActivityView {
    }
}

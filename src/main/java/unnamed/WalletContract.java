/*
 * Declares the wallet screen's view, with confirmation, empty, error and submit-enabled states,
 * and its presenter's confirm, cancel, amount and retry callbacks.
 */
package unnamed;

public interface WalletContract {

    interface View extends MvpView, LoadingView {

        void showConfirmation();

        void hideConfirmation();

        void showEmptyState();

        void showError(String message);

        void setSubmitEnabled(boolean isEnabled);

    }

    interface Presenter extends MvpPresenter<View> {

        void onConfirmClicked();

        void onCancelClicked();

        void onAmountChanged();

        void onRetryClicked();
    }
}

/*
 * Adds session-check steps to the web page contract: progress and expiry on the view, and loading,
 * cancelling and acknowledging on the presenter.
 */
package unnamed;

import com.zaltanor.androidnative.enums.CashierType;

/**
 * Contract of the cashier screen: the session is checked first, then the deposit or withdraw page
 * is posted with the player's cashier data.
 */
public interface CashierContract {

	interface View extends WebPageContract.View {
		void showSessionCheckProgress(boolean show);

		void showSessionExpired();
	}

	interface Presenter extends WebPagePresenter {
		void loadCashier(CashierType type);

		void cancelSessionCheck();

		void onSessionExpiredAcknowledged();
	}
}

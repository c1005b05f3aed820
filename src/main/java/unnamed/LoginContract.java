/*
 * Declares the log-in screen's view and presenter, and the enums they exchange: which field
 * failed, which progress to show, and where the screen was opened from. The presenter pushes
 * limits, errors and navigation to the view; the view forwards the user's actions.
 */
package unnamed;

import com.zaltanor.androidnative.enums.ValidationResult;

/**
 * Contract of the native log-in screen.
 */
public interface LoginContract {

	interface View extends MvpContract.View {
		void showFieldError(Field field, ValidationResult result);

		/**
		 * Tells the view the length bounds of a field, used for its input filter and messages.
		 */
		void setLengthLimits(Field field, int minLength, int maxLength);

		void fillUsername(String username);

		/**
		 * The Progress value says whether a log-in or a code request is running.
		 */
		void showProgress(Progress progress);

		/**
		 * Hides the progress shown by showProgress.
		 */
		void hideProgress();

		void openForgotPassword();

		void openResetPassword();

		/**
		 * Opens sign-up.
		 */
		void openSignUp();

		void openLobby();
	}

	interface Presenter extends MvpPresenter<View> {
		/**
		 * @param referrer name of the Origin that opened the screen, or null
		 */
		void setReferrer(String referrer);

		/**
		 * Both values are validated before any request is sent.
		 */
		void signIn(String username, String password);

		void onForgotPasswordClicked();

		void onSignUpClicked();

		void onBackClicked();
	}

	enum Field {
		USERNAME,
		PASSWORD
	}

	enum Progress {
		LOGIN,
		REQUEST_CODE
	}

	/**
	 * Where a log-in was opened from; the name is what tracking reports.
	 */
	enum Origin {
		LOBBY,
		SESSION_EXPIRED,
		PROMOTION
	}
}

/*
 * MVP contract for the forgot-password screen. The presenter validates username and email and
 * reports each failing field as a Field and Validation pair. It toggles progress around the server
 * request and calls openResetPassword when the request succeeds.
 */
package unnamed;

/**
 * Contract of the forgot-password screen: the player gives username and email, and the reset
 * screen opens once the server has sent the reset mail.
 */
public interface ForgotPasswordContract {

	interface View extends MvpContract.View {
		void showValidationError(Field field, Validation validation);

		/**
		 * The presenter calls this before every validation pass, so errors from an earlier attempt
		 * do not linger.
		 */
		void clearErrors();

		/**
		 * Shows (true) or hides the progress of the request.
		 */
		void showRequestProgress(boolean loading);

		void openResetPassword();
	}

	interface Presenter extends MvpPresenter<View> {
		void requestReset(String username, String email);

		void navigateBack();
	}

	enum Field {
		USERNAME,
		EMAIL
	}

	/**
	 * The rule a field broke; VALID_EMAIL is an email that does not look like one.
	 */
	enum Validation {
		/**
		 * EMPTY covers null and whitespace-only input; MIN_LENGTH covers a trimmed value shorter
		 * than the presenter's minimum.
		 */
		EMPTY,
		MIN_LENGTH,
		VALID_EMAIL
	}
}

/*
 * Defines the reset-password view, which shows field errors with the length limits, clears them
 * and confirms the change, and a presenter that takes the username and the three passwords.
 */
package unnamed;

import com.zaltanor.androidnative.enums.ValidationResult;

/**
 * Contract of the reset-password screen: the player gives the current (or mailed) password and a
 * new one twice.
 */
public interface ResetPasswordContract {

	interface View extends MvpContract.View {
		/**
		 * The minimum and maximum lengths are passed along so the view can put the limits in its
		 * error text.
		 */
		void showFieldError(Field field, ValidationResult result, int minLength, int maxLength);

		void clearErrors();

		void showPasswordChanged();
	}

	interface Presenter extends MvpPresenter<View> {
		void setUsername(String username);

		void changePassword(String oldPassword, String newPassword, String confirmPassword);
	}

	enum Field {
		OLD_PASSWORD,
		NEW_PASSWORD,
		CONFIRM_PASSWORD
	}
}

/*
 * Validates the old and new passwords with the log-in length rules, then checks the confirmation.
 * Only when everything passes does it call the auth service, showing loading while the call runs.
 * On the result it either shows the server's message or confirms and closes the screen.
 */
package unnamed;

import com.zaltanor.androidnative.enums.ValidationResult;

/**
 * Checks the passwords with the log-in rules and changes the password through the auth service.
 * A confirmation that differs from the new password is INVALID.
 */
public class ResetPasswordPresenter extends BasePresenter implements ResetPasswordContract.Presenter {

	private final AuthService authService;
	private String username;

	public ResetPasswordPresenter() {
		this.authService = ServiceLocator.getAuthService();
	}

	@Override
	public void setUsername(String username) {
		this.username = username;
	}

	@Override
	public void changePassword(String oldPassword, String newPassword, String confirmPassword) {
		ResetPasswordContract.View view = (ResetPasswordContract.View) getView();
		if (view == null) {
			return;
		}
		// Errors from an earlier attempt are cleared first, so only this attempt's errors show.
		view.clearErrors();
		boolean valid = check(view, ResetPasswordContract.Field.OLD_PASSWORD, oldPassword);
		// The non-short-circuit &= runs both checks, so both fields can show errors at once.
		valid &= check(view, ResetPasswordContract.Field.NEW_PASSWORD, newPassword);
		// The confirmation is compared only when both passwords are valid; it gets no length check
		// of its own.
		if (valid && !newPassword.equals(confirmPassword)) {
			view.showFieldError(ResetPasswordContract.Field.CONFIRM_PASSWORD, ValidationResult.INVALID,
					LoginPresenter.PASSWORD_MIN_LENGTH, LoginPresenter.PASSWORD_MAX_LENGTH);
			valid = false;
		}
		if (!valid) {
			return;
		}

		// Loading is turned off in both callbacks, but only if a view is still attached.
		view.setLoading(true);
		authService.changePassword(username, oldPassword, newPassword, new Callback<ErrorResponse>() {
			@Override
			public void onSuccess(ErrorResponse result) {
				ResetPasswordContract.View view = (ResetPasswordContract.View) getView();
				if (view == null) {
					return;
				}
				view.setLoading(false);
				// A null or unset hasErrors counts as success.
				if (result != null && Boolean.TRUE.equals(result.hasErrors())) {
					view.showMessage(result.getMessage());
				} else {
					view.showPasswordChanged();
					view.closeScreen();
				}
			}

			@Override
			public void onError(ApiResult result) {
				// Errors are logged and reported even when the view has gone.
				ErrorDisplay.handle(logger, result);
				ResetPasswordContract.View view = (ResetPasswordContract.View) getView();
				if (view != null) {
					view.setLoading(false);
					view.showApiError(result);
				}
			}
		});
	}

	private boolean check(ResetPasswordContract.View view, ResetPasswordContract.Field field, String value) {
		ValidationResult result = LoginPresenter.validate(value,
				LoginPresenter.PASSWORD_MIN_LENGTH, LoginPresenter.PASSWORD_MAX_LENGTH);
		if (result != ValidationResult.VALID) {
			view.showFieldError(field, result, LoginPresenter.PASSWORD_MIN_LENGTH, LoginPresenter.PASSWORD_MAX_LENGTH);
			return false;
		}
		return true;
	}
}

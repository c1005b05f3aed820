/*
 * Presenter for the forgot-password screen. requestReset clears old errors, validates both fields
 * and shows every failing field at once. Only when both pass does it send the trimmed values
 * through AuthService. The callback fetches the view again, since the screen may have detached
 * meanwhile. A reply whose hasErrors is true shows its message; otherwise the reset screen opens
 * and this one closes, and transport failures are logged and shown as an API error.
 */
package unnamed;

import android.util.Patterns;

/**
 * Checks the forgot-password fields and asks the server to send the reset mail; on success the
 * reset screen opens in place of this one. A refusal shows the server's message.
 */
public class ForgotPasswordPresenter extends BasePresenter implements ForgotPasswordContract.Presenter {

	/**
	 * Applies to both fields after trimming, so "ab " fails with MIN_LENGTH.
	 */
	static final int MIN_LENGTH = 3;

	private final AuthService authService;

	public ForgotPasswordPresenter() {
		this.authService = ServiceLocator.getAuthService();
	}

	/**
	 * @return the broken rule, or null when the value passes
	 */
	static ForgotPasswordContract.Validation validate(ForgotPasswordContract.Field field, String value) {
		// Trimming first makes whitespace-only input EMPTY rather than MIN_LENGTH.
		if (value == null || value.trim().isEmpty()) {
			return ForgotPasswordContract.Validation.EMPTY;
		}
		if (value.trim().length() < MIN_LENGTH) {
			return ForgotPasswordContract.Validation.MIN_LENGTH;
		}
		// Only the email gets the pattern check, and only after passing the length rule, so "ab"
		// reports MIN_LENGTH, not VALID_EMAIL.
		if (field == ForgotPasswordContract.Field.EMAIL && !Patterns.EMAIL_ADDRESS.matcher(value.trim()).matches()) {
			return ForgotPasswordContract.Validation.VALID_EMAIL;
		}
		return null;
	}

	@Override
	public void requestReset(String username, String email) {
		ForgotPasswordContract.View view = (ForgotPasswordContract.View) getView();
		// Without an attached view there is nowhere to report results, so the request is dropped
		// before validation.
		if (view == null) {
			return;
		}
		view.clearErrors();
		ForgotPasswordContract.Validation usernameError = validate(ForgotPasswordContract.Field.USERNAME, username);
		ForgotPasswordContract.Validation emailError = validate(ForgotPasswordContract.Field.EMAIL, email);
		// Both fields are checked before returning, so the user sees errors on both fields
		// together.
		if (usernameError != null) {
			view.showValidationError(ForgotPasswordContract.Field.USERNAME, usernameError);
		}
		if (emailError != null) {
			view.showValidationError(ForgotPasswordContract.Field.EMAIL, emailError);
		}
		if (usernameError != null || emailError != null) {
			return;
		}

		view.showRequestProgress(true);
		// validate returned null for both values, so neither is null and trim cannot throw; the
		// server receives the trimmed values.
		authService.requestPasswordReset(username.trim(), email.trim(), new Callback<ErrorResponse>() {
			@Override
			public void onSuccess(ErrorResponse result) {
				// Fetched again instead of captured, so a view detached during the request is not
				// touched.
				ForgotPasswordContract.View view = (ForgotPasswordContract.View) getView();
				if (view == null) {
					return;
				}
				view.showRequestProgress(false);
				// Boolean.TRUE.equals treats a null hasErrors as no errors, and a null result also
				// counts as success.
				if (result != null && Boolean.TRUE.equals(result.hasErrors())) {
					view.showMessage(result.getMessage());
				} else {
					// On success this screen is replaced: the reset screen opens and the current
					// one closes.
					view.openResetPassword();
					view.closeScreen();
				}
			}

			@Override
			public void onError(ApiResult result) {
				// Logged before the view check, so failures are recorded even after the screen has
				// detached.
				ErrorDisplay.handle(logger, result);
				ForgotPasswordContract.View view = (ForgotPasswordContract.View) getView();
				if (view != null) {
					// The progress indicator is hidden before the error is shown, so it does not
					// stay up.
					view.showRequestProgress(false);
					view.showApiError(result);
				}
			}
		});
	}

	@Override
	public void navigateBack() {
		ForgotPasswordContract.View view = (ForgotPasswordContract.View) getView();
		if (view != null) {
			// A detached view makes back navigation do nothing.
			view.closeScreen();
		}
	}
}

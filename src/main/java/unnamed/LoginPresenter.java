/*
 * Runs the native log-in form. On attach, it gives the view the length limits and any saved
 * username, and shows the progress again if a log-in is still pending. signIn validates both
 * fields and then calls AuthService.logIn with loginCallback. The loggingIn flag blocks a second
 * submit and outlives a detached view. Each stage (enter, submit, close) records a LoginForm
 * event.
 */
package unnamed;

import com.zaltanor.androidnative.enums.ValidationResult;

/**
 * Presenter of the native log-in screen: checks both fields, logs in through the auth service and
 * opens the lobby on success. The server's refusal is shown as it comes.
 */
public class LoginPresenter extends BasePresenter implements LoginContract.Presenter {

	/**
	 * The same bounds feed validate and setLengthLimits, so the view's input filter and the checks
	 * agree.
	 */
	static final int USERNAME_MIN_LENGTH = 3;
	static final int USERNAME_MAX_LENGTH = 20;
	static final int PASSWORD_MIN_LENGTH = 6;
	static final int PASSWORD_MAX_LENGTH = 20;

	private final AuthService authService;
	private final LoginForm loginForm = new LoginForm();
	/**
	 * True from the logIn call until the callback answers; it is read on attach to restore the
	 * progress.
	 */
	private boolean loggingIn;

	public LoginPresenter() {
		this.authService = ServiceLocator.getAuthService();
		// Only native log-ins go through this presenter, so the mode is set once.
		this.loginForm.mode = LoginForm.LoginMode.NATIVE;
	}

	/**
	 * @return EMPTY for no text, TOO_SHORT or TOO_LONG outside the bounds, else VALID
	 */
	static ValidationResult validate(String value, int minLength, int maxLength) {
		// Blank or whitespace-only text is EMPTY; otherwise, e.g., validate("ab", 3, 20) gives
		// TOO_SHORT and a 21-character value gives TOO_LONG.
		if (value == null || value.trim().isEmpty()) {
			return ValidationResult.EMPTY;
		}
		if (value.length() < minLength) {
			return ValidationResult.TOO_SHORT;
		}
		if (value.length() > maxLength) {
			return ValidationResult.TOO_LONG;
		}
		return ValidationResult.VALID;
	}

	@Override
	protected void onViewAttached(MvpView view) {
		LoginContract.View loginView = (LoginContract.View) view;
		loginView.setLengthLimits(LoginContract.Field.USERNAME, USERNAME_MIN_LENGTH, USERNAME_MAX_LENGTH);
		loginView.setLengthLimits(LoginContract.Field.PASSWORD, PASSWORD_MIN_LENGTH, PASSWORD_MAX_LENGTH);
		// A remembered username is prefilled, so the player only types the password.
		String savedUsername = authService.getSavedUsername();
		if (!StringUtils.isEmpty(savedUsername)) {
			loginView.fillUsername(savedUsername);
		}
		// A view attached while a log-in is pending gets the progress shown again.
		if (loggingIn) {
			loginView.showProgress(LoginContract.Progress.LOGIN);
		}
	}

	@Override
	protected void onViewDetached(MvpView view) {
		((LoginContract.View) view).hideProgress();
	}

	@Override
	public void setReferrer(String referrer) {
		// Maps the referrer name to its Origin; null leaves it unset, and it is then sent as
		// empty.
		loginForm.method = referrer == null ? null : LoginContract.Origin.valueOf(referrer);
		loginForm.action = LoginForm.LoginAction.ENTER_LOGIN;
		loginForm.submit();
	}

	@Override
	public void signIn(String username, String password) {
		LoginContract.View view = (LoginContract.View) getView();
		// Without a view, or while a log-in is pending, the tap is ignored, so a double tap sends
		// one request.
		if (view == null || loggingIn) {
			return;
		}
		// The username is checked as it is sent: trimmed.
		ValidationResult usernameResult = validate(username == null ? null : username.trim(), USERNAME_MIN_LENGTH, USERNAME_MAX_LENGTH);
		ValidationResult passwordResult = validate(password, PASSWORD_MIN_LENGTH, PASSWORD_MAX_LENGTH);
		// Both fields are checked and both errors shown before returning, so the player sees every
		// problem at once.
		if (usernameResult != ValidationResult.VALID) {
			view.showFieldError(LoginContract.Field.USERNAME, usernameResult);
		}
		if (passwordResult != ValidationResult.VALID) {
			view.showFieldError(LoginContract.Field.PASSWORD, passwordResult);
		}
		if (usernameResult != ValidationResult.VALID || passwordResult != ValidationResult.VALID) {
			return;
		}

		// Set before the call, so a second tap while waiting is ignored and a view attached
		// meanwhile shows the progress.
		loggingIn = true;
		view.showProgress(LoginContract.Progress.LOGIN);
		// The username isn't null here, because validate returned VALID for it; it is sent
		// trimmed, just as it was checked.
		authService.logIn(username.trim(), password, loginCallback);
	}

	@Override
	public void onForgotPasswordClicked() {
		LoginContract.View view = (LoginContract.View) getView();
		if (view != null) {
			view.openForgotPassword();
		}
	}

	@Override
	public void onSignUpClicked() {
		LoginContract.View view = (LoginContract.View) getView();
		if (view != null) {
			view.openSignUp();
		}
	}

	/**
	 * Closes the screen, also for the toolbar's up button, which only tells the presenter.
	 */
	@Override
	public void onBackClicked() {
		// Recorded before closing, so the close is tracked even when no view is attached.
		loginForm.action = LoginForm.LoginAction.CLOSE_FORM;
		loginForm.submit();
		LoginContract.View view = (LoginContract.View) getView();
		if (view != null) {
			view.closeScreen();
		}
	}

	/**
	 * Built with the presenter; it looks up the view only when the answer arrives, so an answer
	 * after detach still records the event.
	 */
	private final Callback<Boolean> loginCallback = new Callback<Boolean>() {
		@Override
		public void onSuccess(Boolean result) {
			// Cleared first, so a later attach doesn't show progress for a finished attempt.
			loggingIn = false;
			loginForm.action = LoginForm.LoginAction.SUBMIT;
			// Cleared, so an earlier failure's message isn't sent with this success.
			loginForm.errorMessage = null;
			loginForm.submit();
			LoginContract.View view = (LoginContract.View) getView();
			if (view != null) {
				view.hideProgress();
				view.openLobby();
			}
		}

		@Override
		public void onError(ApiResult result) {
			loggingIn = false;
			loginForm.action = LoginForm.LoginAction.SUBMIT;
			// The formatted text goes into the tracked event, while the view gets the raw result
			// to display.
			loginForm.errorMessage = ErrorFormatter.format(result);
			loginForm.submit();
			LoginContract.View view = (LoginContract.View) getView();
			if (view != null) {
				view.hideProgress();
				view.showApiError(result);
			}
		}
	};
}

/*
 * Drives an embedded web page used for external login or signup. configure stores the page URL and
 * the success, username, token and close parameters, and attaching a view loads that URL.
 * startLogin records whether the flow is a login or a signup and submits the matching form.
 * shouldOverrideUrl checks each navigation: a success URL carrying a username and token starts a
 * token login through the auth service, and the shared loggingIn flag holds navigation pause and
 * resume until that login fails. The login callback then resubmits the recorded form, closing on
 * success or showing an auth failure on error.
 */
package unnamed;

import android.net.Uri;
import android.util.Patterns;

import com.zaltanor.androidnative.enums.WebPageError;

import java.util.regex.Pattern;

public class ExternalLoginPresenter extends WebPresenterBase implements ExternalLoginContract.Presenter {

	private final AuthService authService;
	private LoginForm loginForm;
	private SignupForm signupForm;

	/**
	 * Set by startLogin. updateForms does nothing while it is null, so a close before any
	 * startLogin submits no form.
	 */
	private ExternalLoginContract.AuthMode mode;
	/**
	 * Filled by configure. successUrl, usernameParam and tokenParam stay null unless the parameter
	 * string splits into at least three parts, and closeUrl also needs a fourth part.
	 */
	private String url;
	private String successUrl;
	private String tokenParam;
	private String usernameParam;
	private String closeUrl;

	/**
	 * Set when a token login starts and cleared when it fails. While it is true, pauseNavigation and resumeNavigation do
	 * nothing and isNavigationAllowed returns false. It is read and written under this.
	 */
	private boolean loggingIn = false;

	public ExternalLoginPresenter() {
		this.authService = ServiceLocator.getAuthService();
		this.loginForm = new LoginForm();
		this.signupForm = new SignupForm();
	}

	/**
	 * Both the web view path and the MVP path go through attachView, so either one loads the
	 * configured URL.
	 */
	@Override
	protected void onAttachWebView(MvpContract.View view) {
		this.attachView((ExternalLoginContract.View) view);
	}

	@Override
	protected void onDetachWebView(MvpContract.View view) {
		this.detachView((ExternalLoginContract.View) view);
	}

	@Override
	protected void onViewAttached(MvpView view) {
		this.attachView((ExternalLoginContract.View) view);
	}

	@Override
	protected void onViewDetached(MvpView view) {
		this.detachView((ExternalLoginContract.View) view);
	}

	protected void attachView(ExternalLoginContract.View view) {
		this.showUrl(view, this.url);
	}

	/**
	 * Both detach paths end in the base web view detach.
	 */
	protected void detachView(ExternalLoginContract.View view) {
		super.onDetachWebView(view);
	}

	/**
	 * The form of the recorded mode gets CLOSE_FORM without an error before the base presenter
	 * closes.
	 */
	@Override
	public void close() {
		this.updateForms(
				LoginForm.LoginAction.CLOSE_FORM,
				SignupForm.SignupAction.CLOSE_FORM,
				false
		);
		super.close();
	}

	@Override
	public void configure(String url, String urlParams) {
		this.url = url;
		String[] params = urlParams.split(Pattern.quote("|"));
		if (params.length > 2) {
			this.successUrl = params[0];
			this.usernameParam = params[1];
			this.tokenParam = params[2];
			if (params.length > 3) {
				this.closeUrl = params[3];
			}
		}
	}

	@Override
	public void startLogin(ExternalLoginContract.AuthMode authMode, String method) {
		// A null mode or method returns without recording a mode.
		if (method == null || authMode == null) {
			return;
		}

		this.mode = authMode;

		switch (authMode) {
			case LOGIN:
				// Enum.valueOf throws IllegalArgumentException when the method name matches no
				// Origin constant, and the mode has already been recorded by then.
				this.loginForm.method = LoginContract.Origin.valueOf(method);
				this.loginForm.mode = LoginForm.LoginMode.EXTERNAL;
				this.loginForm.submit();
				break;

			case SIGNUP:
				this.signupForm.method = SignUpContract.Origin.valueOf(method);
				this.signupForm.mode = SignupForm.SignupMode.EXTERNAL;
				this.signupForm.action = SignupForm.SignupAction.ENTER_SIGNUP;
				this.signupForm.submit();
				break;
		}
	}

	@Override
	public void onLoadStarted() {
		super.onLoadStarted();
		ExternalLoginContract.View view = (ExternalLoginContract.View) this.getView();
		if (view != null) {
			view.finish();
		}
	}

	@Override
	public boolean shouldOverrideUrl(String newUrlRaw) {
		Uri newUrl = Uri.parse(newUrlRaw);
		String newUrlString = newUrl.getScheme() + "://" + newUrl.getAuthority() + newUrl.getPath();
		if (!StringUtils.isEmpty(newUrlString)) {
			if (newUrlString.equals(this.successUrl)) {
				// The success URL is intercepted only if both query values are non-empty.
				// Otherwise it falls through to the close URL check and then loads normally.
				String token = newUrl.getQueryParameter(this.tokenParam);
				String username = newUrl.getQueryParameter(this.usernameParam);
				if (!StringUtils.isEmpty(username) && !StringUtils.isEmpty(token)) {
					// The flag is set before the asynchronous login starts, so pause and resume
					// are ignored until onError clears it.
					synchronized (this) {
						this.loggingIn = true;
					}
					ExternalLoginContract.View view = (ExternalLoginContract.View) this.getView();
					if (view != null) {
						view.setLoading(true);
					}
					this.logger.debug("Intercept username and token from the external page.");

					this.authService.loginWithToken(username, token, this.loginCallback);
					// Returning true stops the web view from loading the success URL itself.
					return true;
				}
			}

			// A null closeUrl never matches, so without a fourth parameter this branch is never
			// taken.
			if (newUrlString.equals(this.closeUrl)) {
				this.logger.debug("Exiting using close url");
				this.close();
				return true;
			}
		}
		return false;
	}

	/**
	 * Ignored while a token login is running, so the page stays in its current state during the
	 * request.
	 */
	@Override
	public void pauseNavigation() {
		synchronized (this) {
			if (!this.loggingIn) {
				super.pauseNavigation();
			}
		}
	}

	@Override
	public boolean isNavigationAllowed() {
		synchronized (this) {
			return !this.loggingIn;
		}
	}

	@Override
	public void resumeNavigation() {
		synchronized (this) {
			if (!this.loggingIn) {
				super.resumeNavigation();
			}
		}
	}

	@Override
	public void onSslError() {
		ExternalLoginContract.View view = (ExternalLoginContract.View) this.getView();
		if (view != null) {
			view.showError(WebPageError.SSL_ERROR);
		}
	}

	/**
	 * The URL must match the platform web URL pattern as a whole string. An empty or non-matching
	 * URL finishes the view instead of loading.
	 */
	private void showUrl(ExternalLoginContract.View view, String localUrl) {
		if (StringUtils.isEmpty(localUrl)) {
			view.finish();
			return;
		}

		if (localUrl.matches(Patterns.WEB_URL.pattern())) {
			view.setLoading(true);
			view.loadUrl(localUrl, null);
		} else {
			view.finish();
		}
	}

	/**
	 * withError adds a fixed message to the chosen form before it is submitted with the given
	 * action.
	 */
	private void updateForms(LoginForm.LoginAction loginAction, SignupForm.SignupAction signupAction, boolean withError) {
		// Without a mode from startLogin there is no form to update.
		if (this.mode == null) {
			return;
		}
		switch (this.mode) {
			case LOGIN:
				this.loginForm.action = loginAction;
				if (withError) {
					this.loginForm.errorMessage = "Failed to Login Error";
				}
				this.loginForm.submit();
				break;

			case SIGNUP:
				this.signupForm.action = signupAction;
				if (withError) {
					this.signupForm.errorMessage = "Failed to SignUp Error";
				}
				this.signupForm.submit();
				break;
		}
	}

	private Callback<Boolean> loginCallback = new Callback<Boolean>() {
		@Override
		public void onSuccess(Boolean result) {
			ExternalLoginPresenter.this.updateForms(
					LoginForm.LoginAction.SUBMIT,
					SignupForm.SignupAction.SUBMIT,
					false
			);
			ExternalLoginPresenter.this.close();
		}

		@Override
		public void onError(ApiResult errorResult) {
			// Clearing the flag first lets navigation pause and resume work again while the user
			// sees the error.
			synchronized (ExternalLoginPresenter.this) {
				ExternalLoginPresenter.this.loggingIn = false;
			}
			ExternalLoginPresenter.this.updateForms(
					LoginForm.LoginAction.SUBMIT,
					SignupForm.SignupAction.SUBMIT,
					true
			);
			ExternalLoginPresenter.this.logger.error("Error during logging in with Token: " + ErrorFormatter.format(errorResult));
			ExternalLoginContract.View view = (ExternalLoginContract.View) ExternalLoginPresenter.this.getView();
			if (view != null) {
				view.setLoading(false);
				view.showError(WebPageError.AUTH_FAILURE_ERROR);
			}
		}
	};
}

package unnamed;

import com.zaltanor.androidnative.enums.WebPageError;

public interface ExternalLoginContract {
	interface Presenter extends MvpContract.Presenter<View>, WebPageContract.Presenter {
		/**
		 * Called to indicate user is ready to start login.
		 *
		 * @param authMode either login or signup
		 * @param method name of the login or signup method
		 */
		void startLogin(AuthMode authMode, String method);

		/**
		 * Configures the external login URL and parameters.
		 *
		 * @param url target URL
		 * @param urlParams parameters separated by '|' (success url, username param, token param, optional close url)
		 */
		void configure(String url, String urlParams);

		/**
		 * @return true if navigation is allowed, i.e. no login is in progress.
		 */
		boolean isNavigationAllowed();
	}

	interface View extends MvpContract.View, WebPageContract.View {
		/**
		 * Show current error.
		 *
		 * @param error type of {@link WebPageError}
		 */
		void showError(WebPageError error);
	}

	/**
	 * Chooses whether startLogin submits the login form or the signup form. updateForms later uses
	 * it to pick the form to update.
	 */
	enum AuthMode {
		LOGIN,
		SIGNUP
	}
}

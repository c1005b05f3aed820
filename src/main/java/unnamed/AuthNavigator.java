/*
 * Single shared object that picks where log-in and sign-up go. On each call it reads the current
 * form from the lobby-forms source in ServiceLocator. Log-in falls back to the native
 * LoginActivity whenever that form is missing, not external, or has no URL. Sign-up has no native
 * screen, so without a URL it opens nothing.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.ActivityOptionsCompat;

import ccom.exclusivecasino.androidnative.R;

import com.zaltanor.androidnative.model.api.lobbycomponents.LobbyComponent;
import com.zaltanor.androidnative.mvp.external.ExternalAuthActivity;
import com.zaltanor.androidnative.mvp.user.login.LoginActivity;

/**
 * Opens log-in and sign-up. Log-in is the native screen unless the lobby components name an
 * external log-in page; sign-up is always the external page the lobby components name.
 */
public class AuthNavigator {
	/**
	 * Created lazily by getInstance; the method is synchronized so two threads cannot make two
	 * objects.
	 */
	private static AuthNavigator instance;

	private final LogChannel logger = LogUtils.getLogger(AuthNavigator.class);

	public static synchronized AuthNavigator getInstance() {
		if (instance == null) {
			instance = new AuthNavigator();
		}
		return instance;
	}

	public void openLogin(Activity activity, LoginContract.Origin origin) {
		LobbyComponent form = ServiceLocator.getLobbyFormsSource().getLoginForm();
		// For example, an external form with an empty URL still opens the native LoginActivity.
		if (form != null && form.isExternal() && !StringUtils.isEmpty(form.getUrl())) {
			ExternalAuthActivity.startLogin(activity, form.getUrl(), form.getUrlParams(),
					activity.getString(R.string.login_title), origin);
		} else {
			LoginActivity.start(activity, origin);
		}
	}

	public void openSignUp(Activity activity, SignUpContract.Origin origin) {
		openSignUp(activity, null, origin);
	}

	/**
	 * The options of a shared-element transition are not used: the sign-up page is a web page
	 * without the log-in screen's elements.
	 */
	public void openSignUp(Activity activity, ActivityOptionsCompat options, SignUpContract.Origin origin) {
		LobbyComponent form = ServiceLocator.getLobbyFormsSource().getSignUpForm();
		// Without a page the error is only logged and nothing opens; the caller gets no other
		// sign.
		if (form == null || StringUtils.isEmpty(form.getUrl())) {
			logger.error("No sign-up page in the lobby components");
			return;
		}
		ExternalAuthActivity.startSignUp(activity, form.getUrl(), form.getUrlParams(),
				activity.getString(R.string.signup_title), origin);
	}
}

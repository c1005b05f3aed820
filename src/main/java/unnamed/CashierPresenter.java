/*
 * Opens the cashier in a web view only after the server confirms the session. loadCashier stores
 * the page type. It starts the check at once, or, when no view is attached yet, when the web view
 * attaches. The answer then posts the deposit or payout URL with its post data, or shows the
 * expired-session dialog or a network error. A callback field marks the current check, so answers
 * to cancelled checks are ignored.
 */
package unnamed;

import com.zaltanor.androidnative.enums.CashierType;
import com.zaltanor.androidnative.enums.WebPageError;
import com.zaltanor.androidnative.model.api.cashier.CashierData;

import java.nio.charset.Charset;

/**
 * Checks the session when the cashier opens; a valid session posts the cashier page with the
 * player's deposit or payout data, an expired one shows the session-expired dialog.
 */
public class CashierPresenter extends WebPresenterBase implements CashierContract.Presenter {

	private final AuthService authService;

	private CashierType type;
	/**
	 * True from loadCashier until the session check starts, which waits for a view.
	 */
	private boolean checkPending;
	/**
	 * Answers of a cancelled check are dropped; each check gets a new callback.
	 */
	private Callback<Boolean> sessionCallback;

	public CashierPresenter() {
		this.authService = ServiceLocator.getAuthService();
	}

	@Override
	protected void onAttachWebView(MvpContract.View view) {
		super.onAttachWebView(view);
		// Runs the check that loadCashier deferred because no view was attached.
		if (checkPending) {
			checkSession((CashierContract.View) view);
		}
	}

	@Override
	public void loadCashier(CashierType type) {
		this.type = type;
		CashierContract.View view = (CashierContract.View) getView();
		if (view != null) {
			checkSession(view);
		} else {
			checkPending = true;
		}
	}

	@Override
	public void cancelSessionCheck() {
		sessionCallback = null;
		close();
	}

	@Override
	public void onSessionExpiredAcknowledged() {
		close();
	}

	private void checkSession(CashierContract.View view) {
		checkPending = false;
		view.showSessionCheckProgress(true);
		final Callback<Boolean> callback = new Callback<Boolean>() {
			@Override
			public void onSuccess(Boolean valid) {
				// The identity comparison also drops the answer of an earlier check once a later
				// check has replaced it.
				if (sessionCallback != this) {
					return;
				}
				sessionCallback = null;
				CashierContract.View view = (CashierContract.View) getView();
				// With the view gone, the answer is consumed. Because checkPending is already
				// false, a later attach starts no new check.
				if (view == null) {
					return;
				}
				view.showSessionCheckProgress(false);
				if (Boolean.TRUE.equals(valid)) {
					postCashier(view);
				} else {
					view.showSessionExpired();
				}
			}

			@Override
			public void onError(ApiResult result) {
				if (sessionCallback != this) {
					return;
				}
				sessionCallback = null;
				ErrorDisplay.handle(logger, result);
				CashierContract.View view = (CashierContract.View) getView();
				if (view != null) {
					view.showSessionCheckProgress(false);
					view.showError(WebPageError.NETWORK_ERROR);
				}
			}
		};
		sessionCallback = callback;
		authService.validateSession(callback);
	}

	private void postCashier(CashierContract.View view) {
		// Any type other than WITHDRAW gets the deposit data.
		CashierData data = type == CashierType.WITHDRAW ? authService.getPayoutData() : authService.getDepositData();
		if (data == null || StringUtils.isEmpty(data.getUrl())) {
			logger.error("No cashier data for " + type);
			view.showError(WebPageError.HTTP_ERROR);
			return;
		}
		// A missing post body is sent as zero bytes; the body is encoded as UTF-8.
		String postData = data.getPostData() == null ? "" : data.getPostData();
		view.setLoading(true);
		view.postUrl(data.getUrl(), postData.getBytes(Charset.forName("UTF-8")));
	}
}

/*
 * Keeps the page URL passed to loadPage and loads it into every view that attaches. The loading
 * indicator stays up until the page finishes, a link is handed off, or an SSL or network error is
 * shown. Every call aimed at the view first checks that a view is attached and otherwise does
 * nothing, and pause, resume and close are forwarded to the view.
 */
package unnamed;

import com.zaltanor.androidnative.enums.WebPageError;

/**
 * Presenter of a web page screen. It shows the page it was given each time a view attaches, and
 * keeps the wait indicator up until the page has loaded.
 */
public class WebPresenterBase extends BasePresenter implements WebPagePresenter {

	/**
	 * Null until loadPage is called; kept so that a view attaching later, such as after
	 * recreation, loads the same page.
	 */
	private String pageUrl;

	@Override
	protected void onViewAttached(MvpView view) {
		// showPage casts the view to WebPageContract.View, so an attached view must implement it
		// once a URL is set.
		onAttachWebView((MvpContract.View) view);
	}

	@Override
	protected void onViewDetached(MvpView view) {
		onDetachWebView((MvpContract.View) view);
	}

	/**
	 * Called when a view attaches; loads the page given to {@link #loadPage}, if any.
	 */
	protected void onAttachWebView(MvpContract.View view) {
		if (pageUrl != null) {
			showPage((WebPageContract.View) view, pageUrl);
		}
	}

	/**
	 * Called when the view detaches; the wait indicator goes with it.
	 */
	protected void onDetachWebView(MvpContract.View view) {
		view.setLoading(false);
	}

	@Override
	public void loadPage(String url) {
		// Stored before the view check, so a call made while no view is attached still loads the
		// page once a view attaches.
		pageUrl = url;
		WebPageContract.View view = (WebPageContract.View) getView();
		if (view != null) {
			showPage(view, url);
		}
	}

	@Override
	public boolean shouldOverrideUrl(String url) {
		// Never overrides, so the page loads every URL itself.
		return false;
	}

	@Override
	public void onLoadStarted() {
		WebPageContract.View view = (WebPageContract.View) getView();
		if (view != null) {
			view.setLoading(false);
		}
	}

	@Override
	public void onPageFinished() {
		WebPageContract.View view = (WebPageContract.View) getView();
		if (view != null) {
			view.setLoading(false);
		}
	}

	@Override
	public void onSslError() {
		showPageError(WebPageError.SSL_ERROR);
	}

	@Override
	public void onLoadFailed() {
		showPageError(WebPageError.NETWORK_ERROR);
	}

	@Override
	public void pauseNavigation() {
		WebPageContract.View view = (WebPageContract.View) getView();
		if (view != null) {
			view.setPageActive(false);
		}
	}

	@Override
	public void resumeNavigation() {
		WebPageContract.View view = (WebPageContract.View) getView();
		if (view != null) {
			view.setPageActive(true);
		}
	}

	@Override
	public void close() {
		WebPageContract.View view = (WebPageContract.View) getView();
		if (view != null) {
			view.closeScreen();
		}
	}

	private void showPage(WebPageContract.View view, String url) {
		view.setLoading(true);
		// No extra headers are sent.
		view.loadUrl(url, null);
	}

	private void showPageError(WebPageError error) {
		WebPageContract.View view = (WebPageContract.View) getView();
		if (view != null) {
			view.setLoading(false);
			// The indicator is hidden before the error is shown.
			view.showError(error);
		}
	}
}

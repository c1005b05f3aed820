/*
 * Hosts one WebView driven by a presenter in both directions. The presenter tells the view what to
 * load through loadUrl and postUrl and what to report through showError. The WebView's events
 * reach the presenter through PageClient. The activity's resume and pause go to the presenter,
 * which switches the WebView itself on and off through setPageActive. Subclasses change the
 * presenter, the WebView setup and the bottom-bar section through protected hooks; onCreate runs
 * them all before the first page loads.
 */
package com.zaltanor.androidnative.mvp.webpage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ccom.exclusivecasino.androidnative.R;

import com.zaltanor.androidnative.enums.WebPageError;

import java.util.Collections;
import java.util.Map;

import unnamed.ActivityPresenter;
import unnamed.BaseActivity;
import unnamed.NavigationContract;
import unnamed.WebPageContract;
import unnamed.WebPagePresenter;
import unnamed.WebPresenterBase;

/**
 * Screen that shows one web page with its title in the action bar. Started as it is, it shows the
 * URL from its intent; subclasses bring their own presenter. The page's callbacks go to the one
 * presenter the activity has.
 */
public class WebPageActivity extends BaseActivity implements WebPageContract.View {
	private static final String EXTRA_URL = "EXTRA_URL";
	private static final String EXTRA_TITLE = "EXTRA_TITLE";

	private WebView webView;

	/**
	 * The title may be null, in which case onCreate leaves the action bar's title as it is.
	 */
	public static Intent createIntent(Context context, String url, String title) {
		return new Intent(context, WebPageActivity.class)
				.putExtra(EXTRA_URL, url)
				.putExtra(EXTRA_TITLE, title);
	}

	public static void start(Activity activity, String url, String title) {
		activity.startActivity(createIntent(activity, url, title));
	}

	@Override
	protected ActivityPresenter createPresenter() {
		// Whatever createWebPagePresenter returns is cast here, so it must also be an
		// ActivityPresenter, or the cast throws ClassCastException.
		return (ActivityPresenter) createWebPagePresenter();
	}

	/**
	 * Subclasses override this to bring their own presenter; by default it falls through to
	 * createBasePresenter.
	 */
	protected WebPageContract.Presenter createWebPagePresenter() {
		return createBasePresenter();
	}

	protected WebPagePresenter createBasePresenter() {
		return new WebPresenterBase();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_page);
		webView = (WebView) findViewById(R.id.web_page_view);
		// Settings and client are set up before any load, so the first page already runs with
		// scripts and goes through PageClient.
		configureWebSettings(webView.getSettings());
		configureWebView(webView);

		ActionBar actionBar = getSupportActionBar();
		String title = getIntent().getStringExtra(EXTRA_TITLE);
		// A null title keeps the action bar's own title.
		if (actionBar != null && title != null) {
			actionBar.setTitle(title);
		}
		// Only subclasses that name a section get a highlighted bottom-bar button.
		if (usesBottomBar()) {
			setBottomBarButton(getCurrentSection());
		}

		String url = getIntent().getStringExtra(EXTRA_URL);
		// The intent's URL loads only when one was given and the presenter is a WebPagePresenter;
		// in any other case nothing is loaded here.
		if (url != null && getPresenter() instanceof WebPagePresenter) {
			((WebPagePresenter) getPresenter()).loadPage(url);
		}
	}

	/**
	 * Hook for the page's settings; scripts and DOM storage are on.
	 */
	protected void configureWebSettings(WebSettings webSettings) {
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
	}

	/**
	 * Hook for the web view; the page's callbacks go to the presenter.
	 */
	protected void configureWebView(WebView webView) {
		webView.setWebViewClient(new PageClient());
	}

	/**
	 * @return the bottom bar button of this screen, or null for a screen without the bottom bar
	 */
	protected NavigationContract.Section getCurrentSection() {
		return null;
	}

	@Override
	protected boolean usesBottomBar() {
		// The bar is on exactly when getCurrentSection returns a section, so a subclass switches
		// it on by overriding that one method.
		return getCurrentSection() != null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The presenter resumes after the activity and pauses before it (see onPause), so it works
		// only while the activity is resumed.
		pagePresenter().resumeNavigation();
	}

	@Override
	protected void onPause() {
		pagePresenter().pauseNavigation();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The view is null if onCreate ended before findViewById; otherwise the WebView is
		// destroyed before the activity.
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back walks the page's history first; only when there is none left does the activity's
		// own back run.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void loadUrl(String url, Map<String, String> headers) {
		// Null headers become an empty map before reaching the WebView.
		webView.loadUrl(url, headers == null ? Collections.<String, String>emptyMap() : headers);
	}

	@Override
	public void postUrl(String url, byte[] body) {
		webView.postUrl(url, body);
	}

	@Override
	public void showError(WebPageError error) {
		// SSL errors get the page-unavailable text; every other error gets the generic loading
		// text.
		switch (error) {
			case SSL_ERROR:
				showErrorMessage(getString(R.string.error_page_unavailable));
				break;
			default:
				showErrorMessage(getString(R.string.webpage_error_loading));
				break;
		}
	}

	@Override
	public void showErrorMessage(String message) {
		// The loading indicator is turned off first, so it does not stay up over the message.
		setLoading(false);
		showMessage(message);
	}

	@Override
	public void setPageActive(boolean active) {
		// Calls the WebView's own onResume or onPause.
		if (active) {
			webView.onResume();
		} else {
			webView.onPause();
		}
	}

	private WebPageContract.Presenter pagePresenter() {
		return (WebPageContract.Presenter) getPresenter();
	}

	/**
	 * Passes the page's events to the presenter. Links the presenter leaves alone load in the page
	 * when they are http(s), and go to an outside app otherwise.
	 */
	private class PageClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The presenter gets the first say; true means it took the link and the WebView loads
			// nothing.
			if (pagePresenter().shouldOverrideUrl(url)) {
				return true;
			}
			String scheme = Uri.parse(url).getScheme();
			// For example, https links load in the page (false hands them back to the WebView),
			// while a mailto link goes to an outside app below.
			if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
				return false;
			}
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				// The presenter hears onLoadStarted only when an app was found for the link.
				pagePresenter().onLoadStarted();
			} catch (ActivityNotFoundException e) {
				// With no app for the link it is only logged; returning true still keeps the
				// WebView from loading it.
				logger.warn("No app for " + url);
			}
			return true;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			// The request-based overload delegates to the string one, so both follow the same
			// rule.
			return shouldOverrideUrlLoading(view, request.getUrl().toString());
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			pagePresenter().onPageFinished();
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Cancelling stops the load of the page whose certificate failed; the presenter then
			// reports the error.
			handler.cancel();
			pagePresenter().onSslError();
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			// Failures of images, scripts and other subresources are ignored; only a failed main
			// page counts as a failed load.
			if (request.isForMainFrame()) {
				pagePresenter().onLoadFailed();
			}
		}
	}
}

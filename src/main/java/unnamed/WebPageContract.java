/*
 * Declares the page view, which loads or posts URLs, shows errors, and can pause or close, and the
 * presenter that receives load, SSL and failure events plus pause and resume from the screen.
 */
package unnamed;

import com.zaltanor.androidnative.enums.WebPageError;

import java.util.Map;

/**
 * Contract of a screen that shows a web page: the page's callbacks go to the presenter, which
 * tells the view what to load.
 */
public interface WebPageContract {

	/**
	 * Extends the shared MVP view, which supplies further calls such as setLoading and closeScreen
	 * that WebPresenterBase makes on it.
	 */
	interface View extends MvpContract.View {
		/**
		 * @param headers extra request headers, or null
		 */
		void loadUrl(String url, Map<String, String> headers);

		/**
		 * Posts the form-encoded body to the URL and shows the answer.
		 */
		void postUrl(String url, byte[] body);

		void showError(WebPageError error);

		void showErrorMessage(String message);

		/**
		 * Pauses (false) or resumes (true) the page's timers and scripts.
		 */
		void setPageActive(boolean active);

		/**
		 * Asks to close the screen.
		 */
		void finish();
	}

	/**
	 * Implemented by WebPresenterBase, which returns false from shouldOverrideUrl so every URL
	 * loads in the page.
	 */
	interface Presenter {
		/**
		 * @return true when the presenter handled the URL and the page must not load it
		 */
		boolean shouldOverrideUrl(String url);

		/**
		 * A link was handed to an outside app.
		 */
		void onLoadStarted();

		void onPageFinished();

		void onSslError();

		void onLoadFailed();

		/**
		 * The screen went to the background; the page is paused.
		 */
		void pauseNavigation();

		void resumeNavigation();

		void close();
	}
}

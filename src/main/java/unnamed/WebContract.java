/*
 * Pairs a page view, which shows a page and can close, with a presenter that gets the page's load,
 * console and navigation callbacks and decides which URLs it handles or serves itself.
 */
package unnamed;

/**
 * Contract of a screen that shows one web page (the game page).
 */
public interface WebContract {

    /**
     * View that hosts the web page.
     */
    interface PageView extends ActivityView {

        void setPageBackground(int color);

        /**
         * Loads the URL; with post data the page is posted instead of fetched.
         */
        void loadPage(String url, String postData);

        /**
         * Closes the page screen; WebPresenter.returnToLobby calls it.
         */
        void close();
    }

    /**
     * Presenter that receives the page's callbacks.
     */
    interface PagePresenter<V extends PageView> {

        void onPageStarted(String url);

        void onPageFinished();

        void onConsoleMessage(String message);

        /**
         * @return true when the presenter handled the URL and the page must not load it itself
         */
        boolean shouldOverrideUrlLoading(String url);

        /**
         * @return a body to serve for the URL, or null to load it from the network
         */
        PageResource interceptRequest(String url);

        void onSslError();

        void onCloseClicked();

        void returnToLobby();
    }

    /**
     * A body served to the page in place of a network load.
     */
    class PageResource {
        /**
         * Both fields start null and are filled by whoever builds the resource.
         */
        public String mimeType;
        public byte[] data;
    }
}

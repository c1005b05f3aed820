/*
 * Base presenter for a page screen: it casts each attached view to WebContract.PageView and times
 * page loads. onPageStarted records the URL and start time in the shared pageEvent, onPageFinished
 * logs the elapsed time once, and detaching the view drops any load still open. Subclasses hook
 * into onPageViewAttached and onPageViewDetached instead of the raw view callbacks.
 */
package unnamed;

/**
 * Base of the presenters of a web page screen. It follows the page's load (start, finish, console
 * messages) and closes the screen on return or close.
 */
public abstract class WebPresenter extends ScreenPresenter {

    protected final LogChannel log = LogUtils.getLogger(getClass());

    /**
     * The page load under way: set at page start, completed at page finish.
     */
    protected final PageEvent pageEvent = new PageEvent();

    @Override
    protected void onViewAttached(MvpView view) {
        // The cast throws ClassCastException if a view that is not a PageView attaches.
        onPageViewAttached((WebContract.PageView) view);
    }

    @Override
    protected void onViewDetached(MvpView view) {
        onPageViewDetached((WebContract.PageView) view);
    }

    protected void onPageViewAttached(WebContract.PageView view) {
    }

    /**
     * A page load still under way when the view goes is dropped.
     */
    protected void onPageViewDetached(WebContract.PageView view) {
        // Zeroing startTime makes a later onPageFinished skip logging, because it logs only when
        // startTime is above 0.
        pageEvent.startTime = 0L;
    }

    public void onPageStarted(String url) {
        pageEvent.url = url;
        pageEvent.startTime = System.currentTimeMillis();
    }

    /**
     * Logs how long the page took since its start.
     */
    public void onPageFinished() {
        // Logs once per start: a start at 1000 and a finish at 1450 log 450 ms and reset
        // startTime, so a second finish logs nothing.
        if (pageEvent.startTime > 0L) {
            pageEvent.loadTimeMs = System.currentTimeMillis() - pageEvent.startTime;
            pageEvent.startTime = 0L;
            // gameId is never set in this class and stays null unless a subclass fills it.
            log.debug("Page " + pageEvent.url + " of game " + pageEvent.gameId + " loaded in "
                    + pageEvent.loadTimeMs + " ms");
        }
    }

    public void onConsoleMessage(String message) {
        log.debug("Console: " + message);
    }

    /**
     * Closes the page screen, which brings the screen that opened it back.
     */
    public void returnToLobby() {
        MvpView view = getView();
        // When no view is attached, or the view is not a PageView, nothing closes.
        if (view instanceof WebContract.PageView) {
            ((WebContract.PageView) view).close();
        }
    }

    /**
     * The load of one page.
     */
    public static class PageEvent {
        public String gameId;
        public String url;
        public long startTime;
        public long loadTimeMs;
    }
}

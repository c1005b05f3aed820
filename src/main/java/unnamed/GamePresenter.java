/*
 * Drives a web page that runs one game: it waits for base service data and the game record,
 * requests a launch URL for the game, and loads that URL into the page view. setGameId registers
 * with the game store; the store's data change looks up the game, asks for a token through
 * loadListener and fills the shared launch event. loadListener then stores the page URL and calls
 * updateView, which picks a loading screen, the page, or a login prompt from base data and login
 * state. The launch event also collects load time and prefetch status and is shown as stats on
 * return to the lobby.
 */
package unnamed;

import android.graphics.Color;

import com.zaltanor.androidnative.enums.WebPageError;
import com.zaltanor.androidnative.model.api.connection.BaseData;
import com.zaltanor.androidnative.model.api.game.Game;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Game launch presenter implementation.
 */
public class GamePresenter extends WebPresenter implements Lifecycle.Listener, GameContract.GamePresenterApi {

    private final GameStore gameRepository;
    private final AuthService authService;
    private final ServiceClient serviceClient;
    private final GameCache gameCache;
    private final PrefetchStore launchCache;
    /**
     * Shared tracking record for this launch, filled by onDataChanged, setEventParams,
     * onConsoleMessage and interceptRequest.
     */
    private final LaunchEvent launchEvent;

    private String gameId;

    // Loading state
    private BaseData gameData;
    /**
     * Load time in whole seconds, taken from the page's console message; zero hides the stats on
     * return to the lobby.
     */
    private long loadTime;
    /**
     * Launch URL from the token request; null or empty means there is no page to load yet.
     */
    private String pageUrl;
    /**
     * True while a token request may still deliver a URL, so an empty URL shows the loading screen
     * instead of a blank page.
     */
    private boolean loadPending;

    /**
     * Construct a new game launch presenter.
     */
    public GamePresenter() {
        this.gameRepository = ServiceLocator.getGameStore();
        this.authService = ServiceLocator.getAuthService();
        this.launchCache = ServiceLocator.getPrefetchStore();
        this.serviceClient = ServiceLocator.getServiceClient();
        this.gameCache = ServiceLocator.getCacheManager().getGameCache();
        this.loadTime = 0;
        this.loadPending = true;
        this.launchEvent = new LaunchEvent();
    }

    @Override
    protected void onPageViewAttached(WebContract.PageView view) {
        loadSession((GameContract.GameViewApi) view);
    }

    @Override
    protected void onPageViewDetached(WebContract.PageView view) {
        unloadSession((GameContract.GameViewApi) view);
    }

    /**
     * The plain view hooks call the same methods as the page view hooks, so either attach path
     * registers for base data.
     */
    @Override
    protected void onViewAttached(MvpView view) {
        loadSession((GameContract.GameViewApi) view);
    }

    @Override
    protected void onViewDetached(MvpView view) {
        unloadSession((GameContract.GameViewApi) view);
    }

    /**
     * Listens to the service client only while BaseData is still missing.
     */
    protected void loadSession(GameContract.GameViewApi view) {
        if (gameData == null) {
            serviceClient.addListener(this);
        }
    }

    /**
     * Runs the base page detach first, then unregisters from the service client only if base data
     * never arrived, matching loadSession.
     */
    protected void unloadSession(GameContract.GameViewApi view) {
        super.onPageViewDetached(view);
        if (gameData == null) {
            serviceClient.removeListener(this);
        }
    }

    @Override
    protected String getScreenName() {
        return ScreenEvent.ScreenName.GAME.name();
    }

    @Override
    public void onDataChanged(Lifecycle store, boolean success) {
        if (success) {
            // Base data is fetched once; after it arrives the presenter stops listening, and later
            // attaches no longer register.
            if (store == serviceClient) {
                gameData = serviceClient.getBaseData();
                serviceClient.removeListener(this);
            } else if (store == gameRepository) {
                // The store listener is removed even when the game is missing, so an unknown id
                // sends no token request and leaves the view on whatever updateView shows.
                Game gameInfo = gameRepository.getGameByUniqueId(gameId);
                gameRepository.removeListener(this);
                if (null != gameInfo) {
                    gameRepository.requestGameToken(gameId, loadListener);
                    launchEvent.gameId = gameId;
                    launchEvent.gameName = gameInfo.getName();
                    // Mode follows the login state at lookup time: REAL when logged in, FUN
                    // otherwise.
                    launchEvent.mode = authService.isLoggedIn() ? LaunchEvent.Mode.REAL : LaunchEvent.Mode.FUN;
                }
            }
        }
        // The view is refreshed after any data change, including failed ones.
        GameContract.GameViewApi view = (GameContract.GameViewApi) getView();
        if (view != null) {
            updateView(view);
        }
    }

    @Override
    public void onDataError(Lifecycle store, boolean success, ApiResult error) {
        ErrorDisplay.handle(log, error);
        ErrorViews.show((ErrorView) getView(), error);
    }

    @Override
    public void setGameId(String id) {
        this.gameId = id;
        // A previous game's URL is dropped and the loading screen shown, so the old page is not
        // reloaded while the new token is pending.
        if (pageUrl != null) {
            pageUrl = null;
            GameContract.GameViewApi view = (GameContract.GameViewApi) getView();
            if (view != null) {
                view.showLoadingScreen();
            }
        }

        // Start loading the game
        loadPending = true;
        gameRepository.addListener(this);
    }

    @Override
    public void returnToLobby() {
        GameContract.GameViewApi view = (GameContract.GameViewApi) getView();
        if (view == null) {
            return;
        }
        // Stats are set on the view before the base returns to the lobby.
        showLaunchInfo(view);
        super.returnToLobby();
    }

    /**
     * Null arguments keep the previous values. section must exactly name a TrackingEvent.EventSection
     * constant, or Enum.valueOf throws IllegalArgumentException.
     */
    @Override
    public void setEventParams(String category, String section) {
        if (category != null) {
            launchEvent.category = category;
        }
        if (null != section) {
            launchEvent.source = TrackingEvent.EventSection.valueOf(section);
        }
    }

    @Override
    public void onPageStarted(String url) {
        // Tag the page event with the game before the base handles the page start
        pageEvent.gameId = gameId;
        super.onPageStarted(url);
    }

    @Override
    public void onConsoleMessage(String message) {
        super.onConsoleMessage(message);

        // Record the game loading time reported by the page
        final String timerPrefix = "STs_time_ldkGameLoading_measure";
        if (message.startsWith(timerPrefix)) {
            // Keeps only digits and dots, then drops the fraction. For example, 75432.8 ms becomes
            // 75432, then 75 seconds.
            String timeString = message.replaceAll("[^0-9.]", "");
            timeString = timeString.split("\\.")[0];
            long loadTimeMs = Long.parseLong(timeString);
            // Integer division truncates, so a load under one second gives 0 and hides the stats.
            loadTime = loadTimeMs / 1000L;
            launchEvent.loadTime = loadTime;
            // The cached flag is sampled when the timer message arrives.
            launchEvent.cached = gameCache.isCached(gameId) ? LaunchEvent.YesNo.YES : LaunchEvent.YesNo.NO;
        }
    }

    @Override
    public void onPageFinished() {
        super.onPageFinished();
        GameContract.GameViewApi view = (GameContract.GameViewApi) getView();
        if (null != view) {
            view.setPageBackground(Color.WHITE);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        // Every URL is reported as handled; only a URL whose path equals the store's return path
        // triggers a return to the lobby.
        try {
            URI loadUrl = new URI(url);
            String urlPath = loadUrl.getPath();
            String urlQuery = loadUrl.getQuery();
            if (!StringUtils.isEmpty(urlPath) && urlPath.equals(gameRepository.getReturnUrl())) {
                // Url query is ignored in this case
                if (!StringUtils.isEmpty(urlQuery)) {
                    log.debug("Returning to lobby ignoring url query: " + urlQuery);
                }
                returnToLobby();
            }
        } catch (URISyntaxException e) {
            log.error("Unable to parse url " + url, e);
            if (getView() != null) {
                ((GameContract.GameViewApi) getView()).showErrorMessage(e.getMessage());
            }
        }
        return true;
    }

    @Override
    public void onCloseClicked() {
        GameContract.GameViewApi view = (GameContract.GameViewApi) getView();
        if (view != null) {
            view.close();
        }
    }

    @Override
    public WebContract.PageResource interceptRequest(String url) {
        // A prefetched copy of the URL is served from the cache, otherwise null is returned; each
        // request overwrites the event's prefetched flag, so the last intercepted request decides
        // it.
        PrefetchedGame pending = launchCache.getPrefetched(url);
        // Update the event data
        if (null != pending) {
            WebContract.PageResource launchData = new WebContract.PageResource();
            launchData.data = pending.data;
            launchData.mimeType = pending.mimeType;
            launchEvent.setPrefetched(true);
            return launchData;
        } else {
            launchEvent.setPrefetched(false);
            return null;
        }
    }

    @Override
    public void onSslError() {
        GameContract.GameViewApi view = (GameContract.GameViewApi) getView();
        if (view == null) {
            return;
        }
        view.showError(WebPageError.SSL_ERROR);
    }

    //////// Managed by presenter ////////

    private void showLaunchInfo(GameContract.GameViewApi view) {
        // Stats appear only after a load time of at least one second was recorded.
        if (loadTime > 0L) {
            view.showStats(launchEvent);
        } else {
            view.hideStats();
        }
    }

    private void updateView(GameContract.GameViewApi webView) {
        // Order matters: without base data nothing can be decided; a login or anonymous play lets
        // the page show; otherwise the user is told to log in and the view closes.
        if (gameData == null) {
            showLoadingScreen(webView);
        } else if (authService.isLoggedIn() || gameData.allowAnonymousPlay()) {
            showPageContent(webView);
        } else if (webView != null) {
            webView.showLoginRequired();
            webView.close();
        }
    }

    private void showPageContent(GameContract.GameViewApi webView) {
        // For example, an empty URL while the token is pending shows loading, an empty URL after a
        // failed request shows a blank white page, an https URL loads on black, and any other
        // scheme gets the blank page.
        if (StringUtils.isEmpty(pageUrl)) {
            if (loadPending) {
                showLoadingScreen(webView);
            } else {
                showBlankPage(webView);
            }
        } else if (pageUrl.matches("^(http|https)://.*$")) {
            webView.setPageBackground(Color.BLACK);
            webView.loadPage(pageUrl, null);
            // The prefetch entry for this game is consumed once its page load starts.
            launchCache.consume(gameId);
        } else {
            showBlankPage(webView);
        }
    }

    private void showLoadingScreen(GameContract.GameViewApi webView) {
        webView.setPageBackground(Color.BLACK);
        webView.showLoadingScreen();
    }

    private void showBlankPage(GameContract.GameViewApi webView) {
        webView.setPageBackground(Color.WHITE);
        webView.showWebPage();
    }

    /**
     * Both outcomes clear loadPending; an error leaves pageUrl unchanged and only shows the error.
     */
    private final Callback<String> loadListener = new Callback<String>() {
        @Override
        public void onSuccess(String value) {
            loadPending = false;
            pageUrl = value;
            GameContract.GameViewApi view = (GameContract.GameViewApi) getView();
            if (view != null) {
                updateView(view);
            }
        }

        @Override
        public void onError(ApiResult error) {
            loadPending = false;
            ErrorViews.show((ErrorView) getView(), error);
        }
    };

}

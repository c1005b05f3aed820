/*
 * Keeps the menu's game list indexed by unique id, together with derived volatility and prefetch
 * lists and a favorites list ordered newest first. Each load re-reads the menu, the game config
 * and the stored skin id, re-indexes the games, moves favorite state onto the new Game objects by
 * unique id, and notifies list listeners. Favorites also change through setFavorite, which updates
 * local state and listeners before sending a server request, and through login changes, which
 * apply or clear the account's favorites. requestGameToken returns a demo URL when there is no
 * user, and otherwise fetches a session token first; both paths fill placeholders in the
 * configured game path.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.game.Game;
import com.zaltanor.androidnative.model.api.game.Token;
import com.zaltanor.androidnative.model.api.menu.MenuData;
import com.zaltanor.androidnative.model.api.user.UserData;
import com.zaltanor.androidnative.model.cdn.config.GameConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * {@inheritDoc}
 * <p>
 * This implementation caches the last known contents of the game-list in an internal list and only
 * updates its entries, if there were changes in the account's favorite entries, a newer version of
 * the game-list was retrieved or an explicit refresh triggered.
 */
public class GameStoreImpl extends BaseModel implements GameStore, AuthService.LoginStateListener {

    /**
     * Filled by indexGames. A repeated unique id keeps the later game in list order.
     */
    private final HashMap<String, Game> gamesByUniqueId = new HashMap<>();
    /**
     * Distinct positive volatilities, sorted ascending.
     */
    private final List<Integer> volatilities = new ArrayList<>();
    /**
     * The most recently favorited game sits at index 0. GameListListeners receive this list object
     * itself.
     */
    private final List<Game> favoriteGames = new ArrayList<>();
    private final ListenerList<GameUpdateListener> gameListeners = new ListenerList<>();
    private final ListenerList<GameListListener> gamesListeners = new ListenerList<>();
    /**
     * Unique ids of prefetched games, in menu order.
     */
    private final List<String> prefetchedIds = new ArrayList<>();
    private final UrlProvider urlProvider;

    // Dependencies
    private final AuthService authService;
    private final ServiceClient serviceClient;
    private final ConfigProvider configProvider;
    private final MenuSource menuSource;
    private final PrefStore<ClientPreference> prefs;

    // Data
    private List<Game> games;
    private GameConfig gameConfig;
    /**
     * -1 means no skin id was stored, and buildGameUrl then refuses to build a URL.
     */
    private int skinId;

    public GameStoreImpl(AuthService authService, ServiceClient serviceClient,
                         ConfigProvider configProvider, MenuSource menuSource,
                         PreferencesFactory preferencesFactory, UrlProvider urlProvider) {
        super(authService, serviceClient, configProvider, menuSource);
        this.authService = authService;
        this.serviceClient = serviceClient;
        this.configProvider = configProvider;
        this.menuSource = menuSource;
        this.urlProvider = urlProvider;
        this.prefs = preferencesFactory.getPrefStore();

        this.authService.addLoginStateListener(this);
    }

    @Override
    public void refresh() {
        menuSource.refresh();
    }

    /**
     * The old favorites are copied before the list is rebuilt, so they can be matched to the new
     * objects by unique id.
     */
    @Override
    protected void load(boolean loaded) {
        if (!loaded) {
            return;
        }

        MenuData menuData = menuSource.getMenuData();
        gameConfig = configProvider.getGameConfig();
        skinId = prefs.get(ClientPreference.SKIN_ID, -1);

        // Index games
        List<Game> oldFavorites = new ArrayList<>(favoriteGames);
        // True only on the first load with games, since games is assigned right after.
        boolean firstGames = games == null;
        games = indexGames(menuData.getGames());

        // The new game objects take over the favorites of the old ones, oldest first so the newest
        // stays in front. A log-in that came before the games applies the account's favorites.
        favoriteGames.clear();
        // Walking backwards while inserting at the front keeps the order. For old favorites
        // [C,B,A], A is placed first, then B, then C, which gives [C,B,A] again. Games missing
        // from the new menu drop out, and no per-game notification is sent here.
        for (int i = oldFavorites.size() - 1; i >= 0; i--) {
            Game game = gamesByUniqueId.get(oldFavorites.get(i).getUniqueId());
            if (game != null) {
                applyFavoriteState(game, true);
            }
        }
        // A log-in that came before any games were indexed found nothing to match. The account
        // favorites are applied once the games exist, and applyFavorites skips this if
        // carried-over favorites are present. Listeners may then be notified twice in a row.
        if (firstGames && authService.isLoggedIn()) {
            applyFavorites();
        }
        notifyGamesChanged();

        // Listeners have already been notified at this point, even when the load ends in
        // MISSING_DATA.
        if (games == null || games.isEmpty()) {
            setError(new ApiResult(ResultCode.MISSING_DATA));
        } else {
            setLoaded(true);
        }
    }

    @Override
    public void addGameListener(GameUpdateListener listener) {
        synchronized (gameListeners) {
            gameListeners.add(listener);
        }
    }

    @Override
    public void removeGameListener(GameUpdateListener listener) {
        synchronized (gameListeners) {
            gameListeners.remove(listener);
        }
    }

    @Override
    public void addGamesListener(GameListListener listener) {
        synchronized (gamesListeners) {
            gamesListeners.add(listener);
        }
    }

    @Override
    public Game getGameByUniqueId(String uid) {
        ensureLoaded();
        return gamesByUniqueId.get(uid);
    }

    @Override
    public List<Game> getGames() {
        ensureLoaded();
        return games;
    }

    /**
     * Synchronized on this store. Local state and both listener kinds are updated before the
     * server call, and a failed request is only reported and logged; the local favorite state is
     * not reverted.
     */
    @Override
    public synchronized void setFavorite(final Game game, boolean favorite) {
        ensureLoaded();
        game.setFavoriteState(favorite);
        applyFavoriteState(game, favorite);
        notifyGameChanged(game);
        notifyGamesChanged();

        // Send the new state to the server
        CommandRequest command = new SetFavoriteRequest(game.getUniqueId(), favorite, new Callback<ErrorResponse>() {
            @Override
            public void onSuccess(ErrorResponse result) {
                // ignore
            }

            @Override
            public void onError(ApiResult result) {
                ErrorDisplay.handle(logger, result);
                logger.warn("Unable to set game " + game.getUniqueId() + " as favorited");
            }
        });
        serviceClient.execute(command);
    }

    /**
     * Returns an empty set before the first load, with no ensureLoaded call. The TreeSet orders
     * the line counts ascending.
     */
    @Override
    public Set<Integer> getLines() {
        SortedSet<Integer> lines = new TreeSet<>();
        if (games == null) {
            return lines;
        }

        for (Game item : games) {
            lines.add(item.getLines());
        }
        return lines;
    }

    /**
     * The strings sort lexicographically, so "10x3" comes before "5x3". Games with zero or
     * negative reels or rows are left out and logged.
     */
    @Override
    public Set<String> getReelRows() {
        SortedSet<String> reels = new TreeSet<>();
        if (games == null) {
            return reels;
        }

        for (Game item : games) {
            int itemReels = item.getReels();
            int itemRows = item.getRows();

            if (itemReels > 0 && itemRows > 0) {
                String reelRows = itemReels + "x" + itemRows;
                reels.add(reelRows);
            } else {
                logger.debug("Not filtering game: " + item.getName() +
                    " with Reels: " + itemReels + " x Rows: " + itemRows);
            }
        }

        return reels;
    }

    /**
     * Returns the live list rebuilt on each load.
     */
    @Override
    public List<Integer> getVolatilities() {
        return volatilities;
    }

    /**
     * The callback may be null. In that case the demo path does nothing, but the logged-in path
     * still requests a token.
     */
    @Override
    public void requestGameToken(final String uniqueId, final Callback<String> callback) {
        ensureLoaded();
        if (uniqueId == null) {
            if (callback != null) {
                callback.onError(new ApiResult(ResultCode.BAD_REQUEST));
            }
            return;
        }

        // build play for real link
        final UserData userData = authService.getUserData();
        final String username = authService.getUsername();
        // Without user data or a username, a demo URL is built and delivered synchronously on the
        // caller's thread.
        if (userData == null || username == null) {
            if (callback != null) {
                String url = buildDemoUrl(uniqueId);
                if (StringUtils.isEmpty(url)) {
                    callback.onError(new ApiResult(ResultCode.MISSING_DATA));
                } else {
                    callback.onSuccess(url);
                }
            }
            return;
        }

        // Sends the session id and PID. The callback is answered later, when the token request
        // completes.
        CommandRequest getTokenCommand = new GameTokenRequest(userData.getSessionID(), userData.getPID(),
            new Callback<Token>() {
                @Override
                public void onSuccess(Token token) {
                    String plainToken = token.getToken();
                    boolean tokenAvailable = !StringUtils.isEmpty(plainToken);

                    if (callback != null) {
                        if (tokenAvailable) {
                            String playForRealUrl = buildRealUrl(uniqueId, username, plainToken);
                            if (StringUtils.isEmpty(playForRealUrl)) {
                                callback.onError(new ApiResult(ResultCode.MISSING_DATA));
                            } else {
                                callback.onSuccess(playForRealUrl);
                            }
                        } else {
                            callback.onError(new ApiResult(ResultCode.MISSING_DATA));
                        }
                    }

                    // An empty token expires the session whether or not a callback was given.
                    if (!tokenAvailable) {
                        authService.expireSession();
                    }
                }

                @Override
                public void onError(ApiResult result) {
                    if (callback != null) {
                        callback.onError(result);
                    }
                }
            });
        serviceClient.execute(getTokenCommand);
    }

    /**
     * Null before the first load has read the game config.
     */
    @Override
    public String getReturnUrl() {
        return gameConfig == null ? null : gameConfig.getReturnUrl();
    }

    @Override
    public List<String> getPrefetchedIds() {
        return prefetchedIds;
    }

    /**
     * Callback method; updates the favorite state of all entries in {@link #games}.
     */
    @Override
    public void onLoginStateChanged(AuthService.LoginState state) {
        if (state.isLoggedIn()) {
            applyFavorites();
        } else {
            clearFavorites();
        }
    }

    /**
     * Listeners are called under the list lock from a snapshot array, so changing registrations
     * inside a callback does not disturb the loop.
     */
    private void notifyGameChanged(Game game) {
        synchronized (gameListeners) {
            GameUpdateListener[] listeners = gameListeners.toArray(new GameUpdateListener[gameListeners.size()]);
            for (GameUpdateListener l : listeners) {
                l.onGameFavoriteChanged(game);
            }
        }
    }

    private void notifyGamesChanged() {
        synchronized (gamesListeners) {
            GameListListener[] listeners = gamesListeners.toArray(new GameListListener[gamesListeners.size()]);
            for (GameListListener l : listeners) {
                // Listeners receive the list of favorite games
                l.onGamesChanged(favoriteGames);
            }
        }
    }

    /**
     * Returns early when favorites already exist, so the account's list is never merged into a
     * list that is already filled. Unknown ids are skipped. Each id is inserted at the front, so
     * ["a","b","c"] becomes [c,b,a]. Every game gets its own notification, and the list gets one
     * at the end.
     */
    private void applyFavorites() {
        if (!favoriteGames.isEmpty()) {
            return;
        }

        List<String> favoriteIds = authService.getFavoriteGames();
        if (favoriteIds == null) {
            return;
        }

        for (String id : favoriteIds) {
            Game game = gamesByUniqueId.get(id);
            if (game == null) {
                continue;
            }
            applyFavoriteState(game, true);
            notifyGameChanged(game);
        }

        notifyGamesChanged();
    }

    private void clearFavorites() {
        if (favoriteGames.isEmpty()) {
            return;
        }

        // A snapshot is needed because applyFavoriteState removes each game from favoriteGames
        // during the loop.
        Game[] oldFavorites = favoriteGames.toArray(new Game[favoriteGames.size()]);

        for (Game game : oldFavorites) {
            applyFavoriteState(game, false);
            notifyGameChanged(game);
        }

        // Notify about all changes
        notifyGamesChanged();
    }

    /**
     * Removing before re-adding prevents duplicates and moves a game that is favorited again to
     * the front. Removal relies on Game's equals.
     */
    private void applyFavoriteState(Game game, boolean isFavorite) {
        game.setFavoriteState(isFavorite);
        favoriteGames.remove(game);

        if (isFavorite) {
            favoriteGames.add(0, game);
        }
    }

    /**
     * Clears every derived index even when the menu list is null, and returns the same list
     * reference it was given.
     */
    private List<Game> indexGames(List<Game> games) {
        prefetchedIds.clear();
        gamesByUniqueId.clear();
        volatilities.clear();

        if (games != null) {
            for (Game game : games.toArray(new Game[games.size()])) {
                gamesByUniqueId.put(game.getUniqueId(), game);

                int volatility = game.getVolatility();
                // The linear contains check keeps each value once; zero and negative values are
                // excluded.
                if (!volatilities.contains(volatility) && volatility > 0) {
                    volatilities.add(volatility);
                }

                if (game.isPrefetched()) {
                    prefetchedIds.add(game.getUniqueId());
                }
            }

            Collections.sort(volatilities);
        }

        return games;
    }

    private String buildDemoUrl(String gameUID) {
        return buildGameUrl(gameUID, false, null, null);
    }

    private String buildRealUrl(String gameUID, String username, String token) {
        return buildGameUrl(gameUID, true, username, token);
    }

    /**
     * Returns null when the game is unknown, the config has not loaded, the path is empty or does
     * not start with "/", or the skin id is missing.
     */
    private String buildGameUrl(String gameUID, boolean real, String username, String token) {
        Game game = gamesByUniqueId.get(gameUID);
        if (game == null) {
            return null;
        }

        if (gameConfig == null) {
            // in case settings were not loaded yet, we cannot play a game
            return null;
        }

        // Get URL from platform
        String gamePath = gameConfig.getGamePath();
        if (StringUtils.isEmpty(gamePath)) {
            logger.error("No game_path specified");
            return null;
        }

        if (!gamePath.startsWith("/")) {
            logger.error("wrong game_path: " + gamePath + "\n" + "Should start with /");
            return null;
        }

        // The base URL is joined directly to the path, so the path must carry its own leading
        // slash.
        String result = urlProvider.getBaseUrl() + gamePath;

        String returnUrl = gameConfig.getReturnUrl();
        // Null username, token or return URL become empty strings, so demo URLs keep the
        // placeholders' keys with empty values.
        String user = (username == null) ? "" : username;
        String tokenStr = (token == null) ? "" : token;
        String returnUrlValue = (returnUrl == null) ? "" : returnUrl;

        if (skinId == -1) {
            logger.error("Cannot play a game without skinId");
            return null;
        }

        // String.replace swaps every occurrence. For example, "/play?s={skinId}&r={forReal}" with
        // skin 7 in demo mode becomes "/play?s=7&r=false" after the base URL. Placeholders absent
        // from the path are unaffected, and betDenomination is always 0.
        result = result.replace("{skinId}", String.valueOf(skinId));
        result = result.replace("{login}", user);
        result = result.replace("{forReal}", String.valueOf(real));
        result = result.replace("{token}", tokenStr);
        result = result.replace("{gameId}", String.valueOf(game.getGameId()));
        result = result.replace("{machId}", String.valueOf(game.getMachId()));
        result = result.replace("{betDenomination}", String.valueOf(0));
        result = result.replace("{numOfHands}", String.valueOf(game.getNumHands()));
        result = result.replace("{returnurl}", returnUrlValue);

        return result;
    }
}

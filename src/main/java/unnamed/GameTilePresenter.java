/*
 * Presents one game tile: it loads the game by id from the game store, then binds image, name,
 * color, new badge, prefetch icon, jackpot and favorite star to the view. loadGame stores the
 * request and registers for a store data change; that change fetches the game and binds it. While
 * a view is attached, the presenter also listens for jackpot, favorite, login, prefetch and coupon
 * updates, and each one redraws just its part of the tile. Favorite controls show only for a
 * logged-in user with no active coupon.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.coupons.ActiveCoupon;
import com.zaltanor.androidnative.model.api.coupons.CouponInfo;
import com.zaltanor.androidnative.model.api.game.Game;

public class GameTilePresenter extends BasePresenter
        implements Lifecycle.Listener, PrefetchStore.PrefetchListener, GameStore.GameUpdateListener,
        JackpotSource.JackpotListener, AuthService.LoginStateListener,
        GameTileContract.GameTilePresenterApi {

    private final JackpotSource jackpotSource;
    private final GameStore gameStore;
    private final AuthService accountService;
    private final PrefetchStore prefetchStore;
    private final CouponStateProvider couponService;
    private final FeatureFlags featureFlags;

    private String gameId;
    private Game game;

    /**
     * Info of the active coupon; while it is non-null the favorite star stays hidden.
     */
    private CouponInfo couponInfo;
    /**
     * Read once from feature flags at construction; decides whether jackpot changes animate.
     */
    private boolean jackpotEnabled;

    /**
     * Null means the color comes from the color provider for the game.
     */
    private Integer colorOverride;
    private GameImage.ImageSize tileSize;

    public GameTilePresenter() {
        this.jackpotSource = ServiceLocator.getJackpotSource();
        this.gameStore = ServiceLocator.getGameStore();
        this.accountService = ServiceLocator.getAuthService();
        this.featureFlags = ServiceLocator.getFeatureFlags();
        this.prefetchStore = ServiceLocator.getPrefetchStore();
        this.couponService = ServiceLocator.getCouponStateProvider();
        this.tileSize = GameImage.ImageSize.REGULAR;
        this.jackpotEnabled = featureFlags.isJackpotAnimationEnabled();
    }

    @Override
    protected void onViewAttached(MvpView view) {
        subscribe((GameTileContract.GameTileViewApi) view);
    }

    @Override
    protected void onViewDetached(MvpView view) {
        unsubscribe((GameTileContract.GameTileViewApi) view);
    }

    /**
     * Registers with five sources, then binds at once, so a game loaded before attach appears
     * immediately.
     */
    protected void subscribe(GameTileContract.GameTileViewApi view) {
        jackpotSource.addListener((JackpotSource.JackpotListener) this);
        gameStore.addGameListener(this);
        accountService.addLoginStateListener(this);
        prefetchStore.addPrefetchListener(this);
        couponService.addListener(this);
        bindGame(view);
    }

    protected void unsubscribe(GameTileContract.GameTileViewApi view) {
        jackpotSource.removeListener((JackpotSource.JackpotListener) this);
        gameStore.removeGameListener(this);
        accountService.removeLoginStateListener(this);
        prefetchStore.removePrefetchListener(this);
        couponService.removeListener(this);
    }

    @Override
    public void onDataChanged(Lifecycle store, boolean success) {
        if (success) {
            if (store == gameStore) {
                // The lookup may return null for an unknown id, and bindGame then shows the
                // placeholder.
                game = gameStore.getGameByUniqueId(gameId);
                GameTileContract.GameTileViewApi view = (GameTileContract.GameTileViewApi) getView();
                if (view != null) {
                    bindGame(view);
                }
                // One-shot: stops listening after the first successful store update.
                gameStore.removeListener(this);
            } else if (store == couponService) {
                ActiveCoupon coupon = couponService.getActiveCoupon();
                // The new coupon state takes effect at the next favorite redraw; the tile is not
                // redrawn here.
                couponInfo = null != coupon ? coupon.getCouponInfo() : null;
            }
        }
    }

    @Override
    public void onDataError(Lifecycle store, boolean success, ApiResult result) {
        GameTileContract.GameTileViewApi view = (GameTileContract.GameTileViewApi) getView();
        if (view != null) {
            // Any store error falls back to the placeholder image.
            view.resetImage();
        }
    }

    @Override
    public void loadGame(String gameId, boolean largeTile, Integer color) {
        this.gameId = gameId;
        this.colorOverride = color;
        this.tileSize = largeTile ? GameImage.ImageSize.WIDE : GameImage.ImageSize.REGULAR;
        // Only records the request; the game is resolved when the store reports data.
        gameStore.addListener(this);
    }

    @Override
    public void onTileAction(boolean favorite, GameTileContract.TileAction action) {

        // The store is updated even with no view attached; the event below is built only for an
        // attached view.
        gameStore.setFavorite(game, favorite);

        GameTileContract.GameTileViewApi view = (GameTileContract.GameTileViewApi) getView();
        if (view == null) {
            return;
        }

        FavoriteEvent event = new FavoriteEvent();
        event.gameTitle = game.getName();
        event.gameId = gameId;
        // Reads the flag after setFavorite, so the event records the resulting state, for example
        // ADD after a star tap on a game that was not a favorite.
        event.action = game.isFavorite() ? FavoriteEvent.FavoriteAction.ADD : FavoriteEvent.FavoriteAction.REMOVE;

        switch (action) {
            case IMAGE:
                event.origin = FavoriteEvent.FavoriteSource.GAME_TILE;
                break;
            case MENU:
                event.origin = FavoriteEvent.FavoriteSource.OPTION_MENU;
                break;
        }

        // The event reaches the view only when the star is visible; for a logged-out user or an
        // active coupon it is dropped.
        applyFavorite(view, accountService.isLoggedIn(), event);
    }

    @Override
    public void onPlayClicked() {
        GameTileContract.GameTileViewApi view = (GameTileContract.GameTileViewApi) getView();
        if (view != null && game != null) {
            LaunchEvent event = new LaunchEvent();
            event.gameName = game.getName();
            event.gameId = gameId;
            view.forwardLaunch(event);
        }
    }

    @Override
    public void onFavoriteClicked() {
        GameTileContract.GameTileViewApi view = (GameTileContract.GameTileViewApi) getView();
        if (view != null) {
            if (game != null) {
                view.showFavoriteDialog(favoriteStateFor(game.isFavorite()));
            }
        }
    }

    @Override
    public void onInfoClicked() {
        GameTileContract.GameTileViewApi view = (GameTileContract.GameTileViewApi) getView();
        if (null != view) {
            InfoEvent event = new InfoEvent();
            event.gameId = gameId;
            view.forwardInfo(event);
        }
    }

    @Override
    public void onJackpotChanged(String uniqueId, double value) {
        // Jackpot updates for other games are ignored, as are all updates before the game loads.
        if (game != null && uniqueId.equals(game.getUniqueId())) {
            GameTileContract.GameTileViewApi view = (GameTileContract.GameTileViewApi) getView();
            if (view != null) {
                applyJackpot(view, value);
            }
        }
    }

    /**
     * Ignores which game changed and redraws this tile's own favorite state, once its game is
     * loaded.
     */
    @Override
    public void onGameFavoriteChanged(Game game) {
        GameTileContract.GameTileViewApi view = (GameTileContract.GameTileViewApi) getView();
        if (view != null && this.game != null) {
            applyFavoriteNoAction(view, accountService.isLoggedIn());
        }
    }

    @Override
    public void onLoginStateChanged(AuthService.LoginState state) {
        GameTileContract.GameTileViewApi view = (GameTileContract.GameTileViewApi) getView();
        if (null != view && game != null) {
            // Uses the state's login flag rather than asking the auth service again.
            applyFavoriteNoAction(view, state.isLoggedIn());
        }
    }

    //////// Data binding ////////

    private void bindGame(GameTileContract.GameTileViewApi view) {
        // With no game yet, only the placeholder is shown and the other parts keep their last
        // values.
        if (game == null) {
            view.resetImage();
            return;
        }
        view.setImage(imageUrl());
        view.setName(game.getName());
        // An explicit color from loadGame wins over the provider's per-game color.
        view.setColor(colorOverride == null ? ServiceLocator.getColorProvider().colorFor(game) : colorOverride);
        view.setNewGame(game.isNewGame());
        applyPrefetch(view, prefetchStore.isPrefetched(gameId));
        applyJackpot(view, jackpotSource.getJackpotAmount(game.getUniqueId()));
        applyFavoriteNoAction(view, accountService.isLoggedIn());
    }

    private void applyPrefetch(GameTileContract.GameTileViewApi view, boolean prefetched) {
        view.setPrefetched(prefetched);
    }

    private void applyJackpot(GameTileContract.GameTileViewApi view, double value) {
        view.setJackpot(value, jackpotEnabled);
    }

    private void applyFavoriteNoAction(GameTileContract.GameTileViewApi view, boolean loggedIn) {
        applyFavorite(view, loggedIn, null);
    }

    /**
     * Redraws that come from data changes pass a null event, so the view forwards nothing to
     * tracking.
     */
    private void applyFavorite(GameTileContract.GameTileViewApi view, boolean loggedIn, FavoriteEvent event) {
        if (loggedIn && couponInfo == null) {
            view.setFavoriteState(game.isFavorite()
                    ? GameTileContract.FavoriteState.YES
                    : GameTileContract.FavoriteState.NO, event);
        } else {
            view.setFavoriteState(GameTileContract.FavoriteState.HIDDEN, null);
        }
    }

    /**
     * Same visibility rule as applyFavorite, applied to the given favorite flag for the option
     * menu.
     */
    private GameTileContract.FavoriteState favoriteStateFor(boolean favorite) {
        if (accountService.isLoggedIn() && couponInfo == null) {
            if (favorite) {
                return GameTileContract.FavoriteState.YES;
            } else {
                return GameTileContract.FavoriteState.NO;
            }
        } else {
            return GameTileContract.FavoriteState.HIDDEN;
        }
    }

    private String imageUrl() {
        final String url;
        // WIDE comes from a large tile in loadGame; any other size uses the regular image.
        switch (tileSize) {
            case WIDE:
                url = game.getImageWideUrl();
                break;
            case REGULAR:
            default:
                url = game.getImageUrl();
        }
        return url;
    }

    @Override
    public void onPrefetchChanged(String gameId) {
        // Prefetch changes for other game ids are ignored.
        if (!gameId.equals(this.gameId)) {
            return;
        }
        GameTileContract.GameTileViewApi view = (GameTileContract.GameTileViewApi) getView();
        if (view != null) {
            applyPrefetch(view, prefetchStore.isPrefetched(gameId));
        }
    }

}

/*
 * Loads and shows the details of one game, chosen by setGameId, with its category name and a
 * jackpot amount, and launches the game on play. setGameId must come first: it stores the id,
 * reads the jackpot amount once and subscribes to the game store. Each load callback, success or
 * failure, re-renders, and the view stays loading until both the game and its category name are
 * known. A coupon listener, active while a view is attached, tracks whether a free-spin coupon is
 * active, so that onPlay can set the free-spin launch action before launching.
 */
package unnamed;

import com.zaltanor.androidnative.enums.ActiveCouponType;
import com.zaltanor.androidnative.enums.FreeSpinLaunchAction;
import com.zaltanor.androidnative.model.api.game.Game;

public class GameInfoPresenter extends GameLaunchPresenter implements
        Lifecycle.Listener, GameInfoContract.Presenter {
    private final GameStore gameManager;
    private final CategoryRepository catalog;
    private final JackpotSource jackpotSource;
    private final CouponStateProvider couponManager;
    private String gameId;
    private Game game;
    private String categoryName;
    /**
     * Read once in setGameId; a value of zero or less hides the amount.
     */
    private double amount;
    /**
     * Updated from coupon callbacks and read only by onPlay.
     */
    private boolean freeSpinActive = false;

    public GameInfoPresenter() {
        gameManager = ServiceLocator.getGameStore();
        catalog = ServiceLocator.getCategoryRepository();
        jackpotSource = ServiceLocator.getJackpotSource();
        couponManager = ServiceLocator.getCouponStateProvider();
    }

    // Called when presenter view attaches
    @Override
    protected void onViewAttached(MvpView view) {
        onAttached((GameInfoContract.View) view);
    }

    protected void onAttached(GameInfoContract.View view) {
        gameManager.addListener(this);
        couponManager.addListener(this);
        // On a re-attach after both loads have finished, the view is filled at once rather than
        // waiting for another callback.
        if (!StringUtils.isEmpty(categoryName) && game != null) {
            updateView(view);
        }
    }

    // Called when view detaches
    @Override
    protected void onViewDetached(MvpView view) {
        onDetached((GameInfoContract.View) view);
    }

    protected void onDetached(GameInfoContract.View view) {
        // Only the coupon listener is removed here. The game-store and catalog listeners remove
        // themselves after their first successful load.
        couponManager.removeListener(this);
    }

    @Override
    protected String getScreenName() {
        return ScreenEvent.ScreenName.GAME_INFO.name();
    }

    /**
     * Loading is chained: the game-store load resolves the game and then subscribes to the
     * catalog, whose load resolves categoryName. The view refreshes after every callback, even a
     * failed one.
     */
    @Override
    public void onDataChanged(Lifecycle lifecycle, boolean success) {
        if (success) {
            if (lifecycle == gameManager) {
                game = gameManager.getGameByUniqueId(gameId);
                // An unknown game id has no category to look up; the view stays loading.
                if (game != null) {
                    catalog.addListener(this);
                }
                // Unsubscribes after the first successful load whether or not the game was found,
                // so each subscription handles one successful load.
                gameManager.removeListener(this);
            } else if (lifecycle == catalog) {
                // game is non-null here, because the catalog listener is added only after a
                // successful game lookup.
                categoryName = catalog.getCategoryByGameId(game.getGameId()).getDisplayName();
                catalog.removeListener(this);
            } else if (lifecycle == couponManager) {
                freeSpinActive = couponManager.getActiveCouponType() == ActiveCouponType.FREESPIN;
            }
        }

        GameInfoContract.View view = (GameInfoContract.View) getView();
        if (view != null) {
            updateView(view);
        }
    }

    @Override
    public void onDataError(Lifecycle lifecycle, boolean success, ApiResult result) {
        // Any load error, from any of the sources, replaces the view with the empty state.
        showEmptyState();
    }

    @Override
    public void setGameId(String gameId) {
        this.gameId = gameId;

        gameManager.addListener(this);
        amount = jackpotSource.getJackpotAmount(gameId);
    }

    @Override
    public void onPlay() {
        // The free-spin launch action is set only while a free-spin coupon is active; otherwise it
        // is left untouched.
        if (freeSpinActive) {
            setFreeSpinLaunchAction(FreeSpinLaunchAction.GAME);
        }

        launchGame(gameId, TrackingEvent.EventSection.GAME_INFO);
    }

    private void updateView(GameInfoContract.View view) {
        if (game == null || StringUtils.isEmpty(categoryName)) {
            view.setLoading(true);
        } else {
            view.setLoading(false);
            // Reels and rows are joined into one string, so 5 reels and 3 rows give "5x3".
            view.showGameInfo(
                    categoryName,
                    game.getName(),
                    game.getReels() + "x" + game.getRows(),
                    game.getLines(),
                    game.getDescription(),
                    game.getImageWideUrl());
            // A zero or negative amount hides the amount line.
            if (amount > 0) {
                view.showAmount(amount);
            } else {
                view.showAmountHidden();
            }
        }
    }

    private void showEmptyState() {
        GameInfoContract.View view = (GameInfoContract.View) getView();
        // Callbacks can arrive with no view attached; the empty state is then dropped, not stored.
        if (view == null) {
            return;
        }

        view.setLoading(false);
        view.showEmptyState();
    }
}

/*
 * Keeps the favorite games and their unique ids for the favorites view. A successful catalog load
 * takes the games of one category as the starting list. Favorite-change callbacks from the game
 * store then add or remove games in that list, rebuild the ids and push them to the view. Both
 * listeners are registered only while a view is attached, and launch and favorite tracking events
 * are tagged with the favorites section.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.game.Category;
import com.zaltanor.androidnative.model.api.game.Game;

import java.util.ArrayList;
import java.util.List;

class FavoritesPresenter extends BasePresenter implements Lifecycle.Listener,
        GameStore.GameUpdateListener, FavoritesContract.Presenter {
    private final GameStore gameStore;
    private final CategoryRepository catalog;
    /**
     * Reused in place: collectIds appends to this list and returns it, so it has to be cleared
     * before each rebuild.
     */
    private List<String> favoriteIds = new ArrayList<>();
    /**
     * Null until the first successful catalog load, and favorite changes that arrive before then
     * are ignored.
     */
    private List<Game> games;

    public FavoritesPresenter() {
        gameStore = ServiceLocator.getGameStore();
        catalog = ServiceLocator.getCategoryRepository();
    }

    @Override
    protected void onViewAttached(MvpView view) {
        onAttached((FavoritesContract.View) view);
    }

    protected void onAttached(FavoritesContract.View view) {
        catalog.addListener(this);
        gameStore.addGameListener(this);
    }

    @Override
    protected void onViewDetached(MvpView view) {
        onDetached((FavoritesContract.View) view);
    }

    protected void onDetached(FavoritesContract.View view) {
        catalog.removeListener(this);
        gameStore.removeGameListener(this);
    }

    @Override
    public void onEvent(TrackingEvent event) {
        switch (event.getType()) {
            case GAME_LAUNCH:
                ((LaunchEvent) event).source = TrackingEvent.EventSection.FAVORITES;
                break;
            case GAME_FAVORITE:
                FavoriteEvent favoriteEvent = (FavoriteEvent) event;
                favoriteEvent.section = TrackingEvent.EventSection.FAVORITES;
                // Besides the section, favorite events get a fixed category name.
                favoriteEvent.categoryName = "Favorites Category";
                break;
        }
    }

    @Override
    public void onDataChanged(Lifecycle lifecycle, boolean success) {
        // Only successful catalog loads are handled. Failures arrive through onDataError.
        if (lifecycle == catalog && success) {
            // Without this clear, the ids from idsFromCategory would be appended after the old
            // ones.
            favoriteIds.clear();
            favoriteIds = idsFromCategory(catalog.getCategoryById(-2));
            FavoritesContract.View view = (FavoritesContract.View) getView();
            if (view != null) {
                render(view);
            }
        }
    }

    @Override
    public void onDataError(Lifecycle lifecycle, boolean success, ApiResult result) {
        // Any load error, whichever listener reports it, shows the error state.
        FavoritesContract.View view = (FavoritesContract.View) getView();
        if (view != null) {
            view.showError();
        }
    }

    @Override
    public void onGameFavoriteChanged(Game game) {
        FavoritesContract.View view = (FavoritesContract.View) getView();
        if (view == null
                || games == null) {
            return;
        }

        // For example, with games [A, B], favoriting C gives [C, A, B], so the ids follow in that
        // order. A game the list already contains stays where it is.
        if (game.isFavorite()) {
            if (!games.contains(game)) {
                games.add(0, game);
            }
        } else {
            games.remove(game);
        }

        // Cleared so that collectIds rebuilds the ids from games rather than appending to the old
        // ones.
        favoriteIds.clear();
        List<String> ids = collectIds(games);
        if (ids.isEmpty()) {
            view.showEmpty();
        } else {
            view.showFavorites(ids);
        }
    }

    private void render(FavoritesContract.View view) {
        if (favoriteIds == null) {
            view.showError();
        } else if (favoriteIds.isEmpty()) {
            view.showEmpty();
        } else {
            view.showFavorites(favoriteIds);
        }
    }

    private List<String> idsFromCategory(Category favoritesCategory) {
        // Keeps the category's game list as the working list that onGameFavoriteChanged edits
        // later.
        games = favoritesCategory.getGames();

        return collectIds(games);
    }

    private List<String> collectIds(List<Game> games) {
        for (Game game : games) {
            favoriteIds.add(game.getUniqueId());
        }
        return favoriteIds;
    }

}

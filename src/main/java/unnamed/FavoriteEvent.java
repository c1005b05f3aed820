package unnamed;

import com.zaltanor.androidnative.model.api.game.Game;

public class FavoriteEvent implements ScreenEvent {
    public FavoriteAction action;
    public String gameId;
    public String gameTitle;
    public FavoriteSource origin;
    public String categoryName;
    public EventSection section;

    private final EventTracker tracker = ServiceLocator.getEventTracker();

    @Override
    public EventType getType() {
        return EventType.GAME_FAVORITE;
    }

    /**
     * section, action and origin must all be set first, or name() throws NullPointerException. The
     * enum constant names are what gets sent.
     */
    public void track() {
        tracker.trackEvent(categoryName,
                gameTitle, gameId, section.name(), action.name(), origin.name());
    }

    /**
     * Turns the game's favorite state around in the game store; action follows the new state.
     * Does nothing for a game the store does not know.
     */
    public void toggle() {
        GameStore store = ServiceLocator.getGameStore();
        Game game = store.getGameByUniqueId(gameId);
        if (game == null) {
            return;
        }
        boolean favorite = !game.isFavorite();
        store.setFavorite(game, favorite);
        action = favorite ? FavoriteAction.ADD : FavoriteAction.REMOVE;
    }

    public enum FavoriteAction {
        ADD,
        REMOVE
    }

    public enum FavoriteSource {
        GAME_TILE,
        OPTION_MENU
    }
}

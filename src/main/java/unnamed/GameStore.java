package unnamed;

import com.zaltanor.androidnative.model.api.game.Game;

import java.util.List;
import java.util.Set;

/**
 * Provides {@link Game}-{@link List} objects representing all casino's games and some convenience
 * methods to work with the games.
 *
 */
public interface GameStore extends Lifecycle {

    /**
     * @return the full list of games
     */
    List<Game> getGames();

    /**
     * @param uid the unique id of the game
     * @return the <code>Game</code> with the given unique id if found; null otherwise
     */
    Game getGameByUniqueId(String uid);

    /**
     * Adds a listener notified when the list of favorite games changes
     */
    void addGamesListener(GameListListener listener);

    /**
     * Adds a listener that will be notified if information about a game changes
     */
    void addGameListener(GameUpdateListener listener);

    /**
     * Removes a listener that will be notified if information about a game changes
     */
    void removeGameListener(GameUpdateListener listener);

    /**
     *
     * @param game The game that should be affected
     * @param favorite true if the game should be marked as a favorite; false otherwise
     */
    void setFavorite(Game game, boolean favorite);

    /**
     * @return the set of all different line numbers
     */
    Set<Integer> getLines();

    /**
     * @return the set of different reel configurations, formatted as "TxY" where T is the number of reels and Y the number of rows
     */
    Set<String> getReelRows();

    /**
     * @return the set of different volatility ratings
     */
    List<Integer> getVolatilities();

    /**
     * @return the game-specific return url; may be null
     */
    String getReturnUrl();

    List<String> getPrefetchedIds();

    /**
     * Builds the play URL of a game: a real-money URL with a session token when logged in, a demo URL otherwise.
     */
    void requestGameToken(String uniqueId, Callback<String> callback);

    /**
     * Listener class for changes to the game object
     */
    interface GameUpdateListener {

        /**
         * Called if the favorite-state of a game changes
         */
        void onGameFavoriteChanged(Game game);
    }

    /**
     * Listener for the list of favorite games, registered through addGamesListener.
     */
    interface GameListListener {

        /**
         * Called with the current list of favorite games when it changes
         */
        void onGamesChanged(List<Game> games);
    }
}

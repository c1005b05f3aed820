package unnamed;

import com.zaltanor.androidnative.model.api.game.Game;

/**
 * Predicate deciding which games a coupon leaves visible.
 */
public interface GameFilter {
    /**
     * Checks whether a game matches the filter
     *
     * @param game Game object
     * @return true if Game matches
     */
    boolean matches(Game game);
}

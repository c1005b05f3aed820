/*
 * Matches only the one game whose game id and machine id both equal the given pair, as
 * CouponCategoryProvider uses for a free-spin game.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.game.Game;

public class GameIdFilter implements GameFilter {
    private int machineId;
    private int gameId;

    public GameIdFilter(int gameId, int machineId) {
        this.gameId = gameId;
        this.machineId = machineId;
    }

    @Override
    public boolean matches(Game game) {
        return game.getGameId() == gameId && game.getMachId() == machineId;
    }
}

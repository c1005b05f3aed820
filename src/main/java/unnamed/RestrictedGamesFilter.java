/*
 * Matches a game only when its unique id is absent from the given list, so listed ids are excluded
 * and an empty list matches every game.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.game.Game;

import java.util.List;

public class RestrictedGamesFilter implements GameFilter {
    private final List<String> restrictedUniqueIds;

    public RestrictedGamesFilter(List<String> restrictedUniqueIds) {
        this.restrictedUniqueIds = restrictedUniqueIds;
    }

    @Override
    public boolean matches(Game game) {

        for (String uniqueId : restrictedUniqueIds) {
            if (game.getUniqueId().equals(uniqueId)) {
                return false;
            }
        }

        return true;
    }
}

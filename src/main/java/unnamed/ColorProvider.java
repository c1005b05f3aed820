/*
 * Picks a display colour for a game from the category repository. The fallback is the
 * game_default_color resource, which is read once at construction.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import ccom.exclusivecasino.androidnative.R;

import com.zaltanor.androidnative.model.api.game.Category;
import com.zaltanor.androidnative.model.api.game.Game;

import java.util.List;

/**
 * Gives a game the colour of the first visible category that lists it.
 */
public class ColorProvider {

    private final CategoryRepository categories;
    private final int defaultColor;

    public ColorProvider(Context context, CategoryRepository categories) {
        this.categories = categories;
        this.defaultColor = ContextCompat.getColor(context, R.color.game_default_color);
    }

    /**
     * @return the game's category colour, or the default colour when no category lists it
     */
    public int colorFor(Game game) {
        // While the categories aren't ready they count as none, so every game gets the default
        // colour until they load.
        final List<Category> list = categories.isReady() ? categories.getCategories() : null;
        if (game == null || list == null) {
            return defaultColor;
        }
        // List order decides: a game in a hidden category A and in visible categories B then C
        // gets B's colour.
        for (Category category : list) {
            if (category.isVisible() && category.getGameUids().contains(game.getUniqueId())) {
                return category.getColor();
            }
        }
        return defaultColor;
    }
}

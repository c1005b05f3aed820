package unnamed;

import com.zaltanor.androidnative.model.api.game.Category;
import com.zaltanor.androidnative.model.api.game.Game;

import java.util.List;

/**
 * Full category list before any coupon or slot filtering. CouponCategoryProvider reads it once per
 * activation and narrows it.
 */
public interface CategoryRepository extends Lifecycle {
    /**
     * Get List of available categories
     *
     * @return List of categories
     */
    List<Category> getCategories();

    /**
     * Get category by id
     *
     * @param id category id
     * @return category
     */
    Category getCategoryById(int id);

    /**
     * Get the category that lists a game
     *
     * @param gameId game id
     * @return category
     */
    Category getCategoryByGameId(int gameId);

    /**
     * Finds the colour of the category that contains the game
     *
     * @param game game
     * @return colour
     */
    int findCategoryColor(Game game);
}

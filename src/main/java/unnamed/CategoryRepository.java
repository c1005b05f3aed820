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
     * Get category by index
     *
     * @param index category index
     * @return category
     */
    Category getCategoryByIndex(int index);

    /**
     * Finds the category index of the game
     *
     * @param game game
     * @return index
     */
    int findCategoryIndex(Game game);
}

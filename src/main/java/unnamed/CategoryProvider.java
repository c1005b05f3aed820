package unnamed;

import com.zaltanor.androidnative.model.api.game.Category;

import java.util.List;

/**
 * Source of display categories, already narrowed by coupon or slot filters.
 */
public interface CategoryProvider extends Lifecycle {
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
     * @return category if found, otherwise null
     */
    Category getCategoryById(int id);
}

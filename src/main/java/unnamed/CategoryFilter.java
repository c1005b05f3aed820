package unnamed;

import com.zaltanor.androidnative.model.api.game.Category;

import java.util.List;

/**
 * Lifecycle model that narrows category lists to games passing the current slot filter.
 */
public interface CategoryFilter extends Lifecycle {
    /**
     * Filter List of categories to only contain available games and remove empty categories.
     * @param categories List of categories to filter
     * @return new List of filtered categories
     */
    List<Category> filterCategories(List<Category> categories);
}

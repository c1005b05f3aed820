/*
 * Builds the lobby's category list from menu data each time the base model reports a load. It
 * clears all indexes, registers each category in the list and in lookups by id, by name and by
 * every game id it lists, then places the games. Games go into their mapped category and also into
 * "Progressives" and "Popular" when those exist. Categories left empty or not visible are then
 * dropped, and the rest are sorted. The favorites category, id -2, lives outside these indexes and
 * is refilled with the favorite-game list through GameStore's list listener.
 */
package unnamed;

import android.graphics.Color;
import android.util.SparseArray;

import com.zaltanor.androidnative.model.api.game.Category;
import com.zaltanor.androidnative.model.api.game.Game;
import com.zaltanor.androidnative.model.api.menu.MenuData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryManager extends BaseModel implements Lifecycle.Listener, CategoryRepository, GameStore.GameListListener {

    private final List<Category> categories = new ArrayList<>();
    private final SparseArray<Category> categoriesById = new SparseArray<>();
    private final SparseArray<Category> categoriesByGameId = new SparseArray<>();
    private final Map<String, Category> categoriesByName = new HashMap<>();
    /**
     * Guards loadCategories against a second run. reset clears it, so each load that gets past
     * reset rebuilds.
     */
    private boolean initialized = false;

    private final Category favoritesCategory;

    // Dependencies
    private final MenuSource menuSource;
    /**
     * Supplies the upper limit for the Popular category.
     */
    private final ConfigProvider settingsSource;

    public CategoryManager(MenuSource menuSource, ConfigProvider settingsSource, GameStore gameStore) {
        super(menuSource, settingsSource);
        this.menuSource = menuSource;
        this.settingsSource = settingsSource;

        // Holds the user's favorite games; filled through onGamesChanged.
        this.favoritesCategory = new Category(null, -2, Color.BLACK, 0);

        gameStore.addGamesListener(this);
    }

    @Override
    public void refresh() {
        menuSource.refresh();
    }

    /**
     * Indexes are cleared before the emptiness check. An empty category list therefore leaves
     * every lookup empty and reports MISSING_DATA instead of marking the model loaded.
     */
    @Override
    protected void load(boolean loaded) {
        if (!loaded) {
            return;
        }

        MenuData menuData = menuSource.getMenuData();

        reset();

        final List<Category> cats = menuData.getCategories();
        if (cats.isEmpty()) {
            setError(new ApiResult(ResultCode.MISSING_DATA));
        } else {
            loadCategories(cats, menuData.getGames());
            setLoaded(true);
        }
    }

    /**
     * Returns the live internal list, not a copy, so callers see later rebuilds and must not
     * modify it.
     */
    @Override
    public List<Category> getCategories() {
        return categories;
    }

    @Override
    public Category getCategoryById(int id) {
        // -2 is the id of the favorites category, which is not part of the menu data.
        if (id == -2) {
            return favoritesCategory;
        }

        return categoriesById.get(id);
    }

    /**
     * Returns null for unknown ids. When a game id appears in several categories, the last
     * category added wins.
     */
    @Override
    public Category getCategoryByGameId(int gameId) {
        return categoriesByGameId.get(gameId);
    }

    /**
     * Scans in sorted order and returns the first category whose games contain the game. A game
     * placed in both its own category and Popular gets the color of whichever sorts first. The
     * result is black when no category has it.
     */
    @Override
    public int findCategoryColor(Game game) {
        for (Category category : categories) {
            if (category.getGames().contains(game)) {
                return category.getColor();
            }
        }

        return Color.BLACK;
    }

    /**
     * Called with the favorite games; only the favorites category changes, and the menu categories
     * stay untouched.
     */
    @Override
    public void onGamesChanged(List<Game> games) {
        favoritesCategory.setGames(games);
    }

    /**
     * The order matters: categories must be registered before games can be mapped to them, and
     * emptiness is only known after assignment. Sorting uses Category's natural ordering.
     */
    private void loadCategories(List<Category> categories, List<Game> games) {
        if (initialized) {
            return;
        }

        for (Category category : categories) {
            addCategory(category);
        }

        assignGames(games);
        removeEmptyCategories();
        Collections.sort(this.categories);

        initialized = true;
    }

    private void addCategory(Category category) {
        categories.add(category);
        categoriesById.put(category.getId(), category);
        categoriesByName.put(category.getName(), category);

        for (int gameId : category.getGameIDs()) {
            categoriesByGameId.put(gameId, category);
        }
    }

    /**
     * With an empty game list no game is placed, so removeEmptyCategories drops every category
     * that has no games.
     */
    private void assignGames(List<Game> games) {
        if (games.isEmpty()) {
            logger.error("Games list is empty");
            return;
        }

        // Both special categories are optional and are looked up by their exact names from the
        // menu data.
        Category progressive = categoriesByName.get("Progressives");
        Category popular = categoriesByName.get("Popular");

        for (Game game : games) {
            // add to corresponding category based on server setting
            int gameId = game.getGameId();
            Category category = categoriesByGameId.get(gameId);
            addGameToCategory(game, category);

            // check if game is progressive and add if found
            if (progressive != null && game.isProgressive()) {
                addGameToCategory(game, progressive);
            }

            // add to popular category (regardless of server setting)
            if (popular != null) {
                addGameToCategory(game, popular);
            }
        }

        // Sort all categories
        for (Category category : categories) {
            // Sorting happens before truncation, so Popular keeps its first entries in sorted
            // order. For example, 40 games with a limit of 12 keep the first 12.
            category.sortGames();
        }

        // Truncate popular collection according to server settings
        if (popular != null) {
            truncateGames(popular, settingsSource.getMaxPopularGames());
        }
    }

    /**
     * A null category means the game's id is not listed by any category, and the game is skipped.
     * A game with an empty name or unique id is logged instead of added.
     */
    private void addGameToCategory(Game game, Category category) {
        if (category != null) {
            logger.info("GAME ID'S [" + category.getId() + "] GAME NAME: " + game.getName());

            String name = game.getName();
            String uniqueId = game.getUniqueId();

            if (StringUtils.isEmpty(name) || StringUtils.isEmpty(uniqueId))
                logMissingDetails(game);
            else
                category.addGame(game);
        }
    }

    /**
     * Copies the head of the list into a new ArrayList instead of keeping the subList view. A
     * limit at or above the current size leaves the category unchanged.
     */
    private void truncateGames(Category category, int count) {
        if (category.getGames().size() > count) {
            category.setGames(new ArrayList<>(category.getGames().subList(0, count))); // need to create a new list for modification
        }
    }

    private void removeEmptyCategories() {
        // The loop runs over a snapshot array so removals from the list do not disturb it.
        // Invisible categories are removed even when they have games.
        Category[] categories = this.categories.toArray(new Category[0]);
        for (Category category : categories) {
            if (category.getGames().isEmpty() || !category.isVisible()) {
                this.categories.remove(category);
                this.categoriesById.remove(category.getId());
                this.categoriesByName.remove(category.getName());
            }
        }
    }

    /**
     * The favorites category is left as it is, so favorites survive a reload.
     */
    private void reset() {
        initialized = false;
        categories.clear();
        categoriesById.clear();
        categoriesByGameId.clear();
        categoriesByName.clear();
    }

    private void logMissingDetails(Game game) {
        logger.error("Game is missing some details;"
                + " name = " + game.getName()
                + "; uniqueId = " + game.getUniqueId()
                + "; image = " + game.getImageUrl()
                + "; description = " + game.getDescription());
    }
}

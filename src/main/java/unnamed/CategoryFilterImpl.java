/*
 * Filters game categories by the saved slot settings, dropping excluded categories and games whose
 * volatility, lines or reel layout differ from the selection. It becomes ready only when both its
 * own active state and the settings store's active state are true, caching the volatility list
 * from the game store on activation. Each filter call rereads the current settings, and when
 * volatilityEnabled is false the input is returned untouched.
 */
package unnamed;

import ccom.exclusivecasino.androidnative.R;

import com.zaltanor.androidnative.model.api.game.Category;
import com.zaltanor.androidnative.model.api.game.Game;

import java.util.ArrayList;
import java.util.List;

public class CategoryFilterImpl extends BaseModel implements CategoryFilter {
    private final GameStore volatilityProvider;
    private final FilterSettingsStore settings;
    private final BrandProvider resourceProvider;
    /**
     * Volatility values indexed by the selected volatility position; loaded in onActiveChanged.
     */
    private List<Integer> volatilities = null;
    /**
     * Static, so the label meaning all reel sizes is looked up once and shared by every instance.
     */
    private static String allLabel = null;
    private boolean active;
    private boolean settingsActive;


    public CategoryFilterImpl(FilterSettingsStore settings, GameStore volatilityProvider, BrandProvider resourceProvider) {
        super(settings, volatilityProvider);

        this.settings = settings;
        this.volatilityProvider = volatilityProvider;
        this.resourceProvider = resourceProvider;
    }

    @Override
    public void refresh() {
        volatilityProvider.refresh();
    }

    @Override
    protected void onActiveChanged(boolean active) {
        this.active = active;
        if (active) {
            volatilities = volatilityProvider.getVolatilities();
        }

        // Both flags must be true; onDependencyChanged recomputes the same condition when the
        // settings store changes state.
        setReady(active & settingsActive);
    }

    @Override
    public synchronized void onDependencyChanged(Lifecycle dependency, boolean active) {
        super.onDependencyChanged(dependency, active);
        if (dependency == settings) {
            settingsActive = active;
            setReady(this.active & settingsActive);
        }
    }

    @Override
    public List<Category> filterCategories(List<Category> categories) {
        ensureReady();

        SlotSettings slotSettings = settings.getFilter();
        if (!slotSettings.volatilityEnabled) {
            return categories;
        }

        List<Category> filteredCategories = new ArrayList<>();
        // Categories whose id is excluded are skipped, and categories left with no games after
        // filtering are dropped.
        for (Category category : categories) {
            if (!isCategoryAllowed(category.getId(), slotSettings)) {
                continue;
            }

            Category filtered = filterCategory(category);
            if (filtered.getGames().size() > 0) {
                filteredCategories.add(filtered);
            }
        }
        return filteredCategories;
    }

    public Category filterCategory(Category category) {
        ensureReady();

        SlotSettings slotSettings = settings.getFilter();
        if (!slotSettings.volatilityEnabled) {
            return category;
        }

        // Games are filtered only if lines or reels are set or the volatility filter is on; the
        // copy receives each game for which none of the three checks returns true.
        if (slotSettings.reels != null || slotSettings.lines != null || slotSettings.filterApplied) {
            Category filteredCategory = new Category(category.getDisplayName(), category.getId(), category.getColor(), category.getOrderIndex());
            for (Game game : category.getGames()) {
                if (matchesVolatility(game, slotSettings) || matchesLines(game, slotSettings.lines) || matchesReels(game, slotSettings.reels)) {
                    continue;
                }

                filteredCategory.addGame(game);
            }

            return filteredCategory;
        }

        return category;
    }

    /**
     * Ids are compared as strings, e.g. category 12 is excluded when the set contains "12"; a null
     * set excludes nothing.
     */
    private boolean isCategoryAllowed(int id, SlotSettings settings) {
        if (settings.filteredCategories == null) {
            return true;
        }

        for (String filteredId : settings.filteredCategories) {
            if (String.valueOf(id).equals(filteredId)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true when the game should be excluded. settings.volatility is a position in
     * volatilities, e.g. list [1, 3, 5] and position 2 select 5, so a game with volatility 3 is
     * excluded while one with 0 or less is kept. A position past the end or an empty list excludes
     * nothing.
     */
    private boolean matchesVolatility(Game game, SlotSettings settings) {
        if (settings.filterApplied && settings.volatility >= 0) {
            if (volatilities != null && settings.volatility >= volatilities.size()) {
                logger.debug("Volatility set to unavailable value");
                return false;
            }

            if (volatilities == null || volatilities.isEmpty()) {
                logger.debug("Volatilities Array is null or empty");
                return false;
            }

            int volatility = volatilities.get(settings.volatility);
            int gameVol = game.getVolatility();
            return gameVol > 0 && gameVol != volatility;
        }

        return false;
    }

    /**
     * Returns true when the game's line count differs from the selection, e.g. "20" excludes a
     * 25-line game; empty or non-numeric selections and games without a positive line count are
     * kept.
     */
    private boolean matchesLines(Game game, String lines) {
        final boolean emptyOrZero = StringUtils.isEmpty(lines) || game.getLines() <= 0;
        if (emptyOrZero) {
            return false;
        }

        try {
            final int linesInt = Integer.parseInt(lines);
            return game.getLines() != linesInt;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    /**
     * Returns true when the game's size, written reels "x" rows like "5x3", differs from the
     * selected text; a null selection or the all label keeps every game, as do games lacking
     * positive reels or rows.
     */
    private boolean matchesReels(Game game, String reels) {
        if (allLabel == null) {
            allLabel = resourceProvider.getString(R.string.common_all);
        }

        if (reels == null) {
            return false;
        }

        boolean equalsAll = reels.equals(allLabel);
        if (equalsAll) {
            return false;
        }

        int gameReels = game.getReels();
        int gameRows = game.getRows();
        if (gameReels <= 0 || gameRows <= 0) {
            logger.warn("Not filtering game: " + game.getName() + " with Reels: " + gameReels + " x Rows: " + gameRows);
            return false;
        }

        String gameSize = gameReels + "x" + gameRows;
        return !gameSize.equals("0") && !reels.equals(gameSize);
    }
}

/*
 * Supplies the categories to show, shaped by the player's active coupon. On activation it loads
 * every category from the repository and listens to couponState. When that reports active it
 * resets the coupon filters: free-spin and other active coupons clear slot settings and rebuild
 * the list from coupon filters, while with no coupon it listens to categoryFilter and copies its
 * filtered result once that reports active. It stops listening to each source after handling it,
 * and refresh, called by getCategories, registers with couponState again.
 */
package unnamed;

import com.zaltanor.androidnative.enums.ActiveCouponType;
import com.zaltanor.androidnative.model.api.coupons.ActiveCoupon;
import com.zaltanor.androidnative.model.api.coupons.FreeSpinInfo;
import com.zaltanor.androidnative.model.api.game.Category;
import com.zaltanor.androidnative.model.api.game.Game;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CouponCategoryProvider extends BaseModel implements CategoryProvider {
    private final CategoryRepository categoryRepository;
    private final CouponStateProvider couponState;
    private final FreeSpinManager freeSpinManager;
    /**
     * Returned directly by getCategories, so callers hold the same list object that later rebuilds
     * clear and refill.
     */
    private final List<Category> visibleCategories = new ArrayList<>();
    /**
     * A game passes when any filter here matches; cleared on every coupon change.
     */
    private final Set<GameFilter> couponFilters = new HashSet<>();
    private final CategoryFilter categoryFilter;
    private final FilterSettingsStore filterSettings;

    private List<Category> allCategories;


    public CouponCategoryProvider(CategoryRepository categoryRepository, CategoryFilter categoryFilter,
                                  CouponStateProvider couponState, FilterSettingsStore filterSettings,
                                  FreeSpinManager freeSpinManager) {
        super(categoryRepository);

        this.categoryRepository = categoryRepository;
        this.categoryFilter = categoryFilter;
        this.couponState = couponState;
        this.filterSettings = filterSettings;
        this.freeSpinManager = freeSpinManager;
    }

    @Override
    protected void onActiveChanged(boolean active) {
        if (active) {
            allCategories = categoryRepository.getCategories();

            // Listen for coupon changes
            couponState.addListener(this);
        }
    }

    @Override
    public void refresh() {
        couponState.addListener(this);
    }

    @Override
    public synchronized void onDependencyChanged(Lifecycle dependency, boolean active) {
        super.onDependencyChanged(dependency, active);
        if (active) {
            if (dependency == couponState) {

                // Reset filter
                ActiveCouponType type = couponState.getActiveCouponType();
                ActiveCoupon coupon = couponState.getActiveCoupon();
                couponFilters.clear();

                // A free-spin coupon also admits its own game and drops categories with no game
                // ids, while the other active coupon states apply only the restricted-games list.
                switch (type) {
                    case FREESPIN:
                        // Clear Slot Settings
                        freeSpinManager.clear();
                        filterSettings.clearFilter();

                        addFreeSpinFilter(coupon);
                        addRestrictedGamesFilter(coupon);
                        rebuildCategories(true);
                        break;

                    case COMPLETE_FREE_SPIN_PENDING_DEPOSIT:
                    case PENDING_DEPOSIT:
                    case ACTIVE:
                        // Clear Slot Settings
                        freeSpinManager.clear();
                        filterSettings.clearFilter();

                        addRestrictedGamesFilter(coupon);
                        rebuildCategories(false);
                        break;

                    case NO_ACTIVE_COUPON:
                        /* filter to (un)available games depending on settings */
                        categoryFilter.addListener(this);
                }

                // Stop listening for coupon changes every time
                couponState.removeListener(this);

            } else if (dependency == categoryFilter) {
                // Without loaded categories there is nothing to filter, so it unsubscribes and
                // leaves the list unchanged.
                if (allCategories == null) {
                    categoryFilter.removeListener(this);
                    return;
                }

                visibleCategories.clear();
                List<Category> filteredCategories = categoryFilter.filterCategories(allCategories);
                visibleCategories.addAll(filteredCategories);
                setReady(true);

                categoryFilter.removeListener(this);
            }
        }
    }

    @Override
    public synchronized List<Category> getCategories() {
        refresh();
        return visibleCategories;
    }

    @Override
    public Category getCategoryById(int id) {
        ensureReady();

        for (Category category : visibleCategories) {
            if (category.getId() == id) {
                return category;
            }
        }

        return null;
    }

    /**
     * Returns without change only when not ready and nothing is loaded. With no coupon filters
     * every category is shown as is; otherwise each category is copied with the games that pass at
     * least one filter, and empty copies are dropped. For a free-spin on game 7, machine 2 with
     * restricted id "a", a game stays if it is game 7 on machine 2 or its unique id is not "a".
     */
    private synchronized void rebuildCategories(boolean removeEmpty) {
        if (!isReady() && allCategories == null) {
            return;
        }

        visibleCategories.clear();

        if (couponFilters.isEmpty()) {
            visibleCategories.addAll(allCategories);
            setReady(true);
            return;
        }

        for (Category category : allCategories) {
            /* Eliminates categories that have no games */
            if (removeEmpty && category.getGameIDs().isEmpty()) {
                continue;
            }

            final Category copyCategory = new Category(category);

            /* Keeps only games that match at least one of the couponFilters */
            for (Game game : category.getGames()) {
                boolean matched = false;

                for (GameFilter filter : couponFilters) {
                    if (filter.matches(game)) {
                        matched = true;
                        break;
                    }
                }

                if (matched) {
                    copyCategory.addGame(game);
                }
            }

            /* Add category if not empty*/
            if (!copyCategory.getGames().isEmpty()) {
                visibleCategories.add(copyCategory);
            }
        }
        setReady(true);
    }

    /**
     * Adds a filter for the coupon's free-spin game when the coupon has free-spin info.
     */
    private void addFreeSpinFilter(ActiveCoupon coupon) {
        if (coupon == null) {
            return;
        }

        FreeSpinInfo spinInfo = coupon.getFreeSpinInfo();
        if (spinInfo == null) {
            return;
        }


        couponFilters.add(new GameIdFilter(spinInfo.getGameId(), spinInfo.getMachId()));
    }


    /**
     * Adds a filter that rejects the coupon's restricted games; a null or empty list adds nothing.
     */
    private void addRestrictedGamesFilter(ActiveCoupon coupon) {
        if (coupon == null) {
            return;
        }


        List<String> restrictedUniqueIds = coupon.getRestrictedGames();
        if (restrictedUniqueIds == null || restrictedUniqueIds.isEmpty()) {
            return;
        }

        couponFilters.add(new RestrictedGamesFilter(restrictedUniqueIds));
    }
}

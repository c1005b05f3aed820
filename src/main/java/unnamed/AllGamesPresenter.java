/*
 * Builds the rows of the all-games list from a category provider and a promotions manager, both
 * subscribed only while a view is attached. A successful category load rebuilds the row list. A
 * successful promotions load with at least one promotion creates a single promotion row. After
 * every callback, success or not, render merges the two and drives the view, which stays loading
 * until categories have loaded. Launch and favorite tracking events are tagged with the ALL_GAMES
 * section.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.game.Category;

import java.util.ArrayList;
import java.util.List;

class AllGamesPresenter extends BasePresenter implements
        Lifecycle.Listener, AllGamesContract.Presenter {
    private final PromotionsManager promotionsManager;
    private final CategoryProvider categoryProvider;
    /**
     * Null until the first successful category load, and render treats null as still loading.
     */
    private List<AllGamesContract.ListItem> items;
    /**
     * Created once and kept, so the same instance is put back at the top whenever items is
     * rebuilt.
     */
    private AllGamesContract.ListItem promotionItem;

    public AllGamesPresenter() {
        categoryProvider = ServiceLocator.getCategoryProvider();
        promotionsManager = ServiceLocator.getPromotionsManager();
    }

    @Override
    protected void onViewAttached(MvpView view) {
        onAttached((AllGamesContract.View) view);
    }

    protected void onAttached(AllGamesContract.View view) {
        categoryProvider.addListener(this);
        promotionsManager.addListener(this);
    }

    @Override
    protected void onViewDetached(MvpView view) {
        onDetached((AllGamesContract.View) view);
    }

    protected void onDetached(AllGamesContract.View view) {
        categoryProvider.removeListener(this);
        promotionsManager.removeListener(this);
    }

    @Override
    public void onEvent(TrackingEvent event) {
        // Launch and favorite events are marked as coming from the all-games section; any other
        // event type passes through unchanged.
        switch (event.getType()) {
            case GAME_LAUNCH:
                ((LaunchEvent) event).source = TrackingEvent.EventSection.ALL_GAMES;
                break;
            case GAME_FAVORITE:
                ((FavoriteEvent) event).section = TrackingEvent.EventSection.ALL_GAMES;
                break;
        }
    }

    @Override
    public void onDataChanged(Lifecycle lifecycle, boolean success) {
        AllGamesContract.View view = (AllGamesContract.View) getView();
        if (success) {
            if (lifecycle == categoryProvider) {
                items = buildCategoryItems();
            } else if (lifecycle == promotionsManager) {
                // An empty promotion list leaves promotionItem as it was.
                if (!promotionsManager.getPromotions().isEmpty()) {
                    addPromotionItem();
                }
            }
        }

        if (view != null) {
            render(view);
        }
    }

    @Override
    public void onDataError(Lifecycle lifecycle, boolean success, ApiResult result) {
        // The error goes to ErrorDisplay, then the view is re-rendered from whatever state earlier
        // loads left.
        ErrorDisplay.handle(logger, result);

        AllGamesContract.View view = (AllGamesContract.View) getView();
        if (view != null) {
            render(view);
        }
    }

    private void render(AllGamesContract.View view) {
        if (items == null) {
            view.setLoading(true);
        } else {
            view.setLoading(false);

            // ListItem does not override equals, so contains checks identity and the single
            // promotionItem is inserted once per list. For example, categories 3 and 7 with
            // promotions loaded give [PROMOTION 0, CATEGORY 3, CATEGORY 7].
            if (promotionItem != null && !items.contains(promotionItem)) {
                items.add(0, promotionItem);
            }

            // The list is empty only when no categories came back and no promotion row exists.
            if (items.isEmpty()) {
                view.showEmpty();
            } else {
                view.showItems(items);
            }
        }
    }

    private List<AllGamesContract.ListItem> buildCategoryItems() {
        final List<AllGamesContract.ListItem> items = new ArrayList<>();
        final List<Category> categories = categoryProvider.getCategories();
        // A null or empty category list gives an empty, non-null list, which render shows as the
        // empty state rather than as loading.
        if (categories == null || categories.isEmpty()) {
            return items;
        }

        for (Category category : categories) {
            items.add(new AllGamesContract.ListItem(category.getId(),
                    AllGamesContract.ItemType.CATEGORY));
        }

        return items;
    }

    private void addPromotionItem() {
        if (promotionItem == null) {
            promotionItem = new AllGamesContract.ListItem(0,
                    AllGamesContract.ItemType.PROMOTION);
        }
    }
}

/*
 * Loads one category from the category provider and shows its games as a grid under a colored
 * header. setCategoryId clears the items, registers with the provider and shows loading. When the
 * provider reports success, onDataChanged copies the category's color, title and name, builds one
 * item per game and unregisters. Tracking events from the tiles are tagged with the category, then
 * tracked, passed to the launch flow, or turned into an info screen request.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.game.Category;
import com.zaltanor.androidnative.model.api.game.Game;

import java.util.ArrayList;
import java.util.List;

/**
 * Game category presenter.
 */
public class CategoryPresenter extends GameLaunchPresenter
        implements Lifecycle.Listener, CategoryContract.CategoryPresenterApi {

    /**
     * Source of category data; this presenter listens to it from setCategoryId until one
     * successful load.
     */
    private final CategoryProvider categoryProvider;

    private int categoryId;
    private int color;
    private String title;
    private String categoryName;
    /**
     * Null means not loaded yet, which bindView shows as loading.
     */
    private List<CategoryContract.CategoryItem> items;

    public CategoryPresenter() {
        this.categoryProvider = ServiceLocator.getCategoryProvider();
    }

    @Override
    protected void onViewAttached(MvpView view) {
        showCategory((CategoryContract.CategoryViewApi) view);
    }

    @Override
    protected void onViewDetached(MvpView view) {
        unbindView((CategoryContract.CategoryViewApi) view);
    }

    protected void showCategory(CategoryContract.CategoryViewApi view) {
        bindView(view);
    }

    protected void unbindView(CategoryContract.CategoryViewApi view) {

    }

    @Override
    protected String getScreenName() {
        // Appends the category name from the last successful load to the screen name.
        return ScreenEvent.ScreenName.CATEGORY_SCREEN.name() + " " + categoryName;
    }

    @Override
    public void onEvent(TrackingEvent event) {
        // Events are dropped while no view is attached, so nothing is tracked or launched then.
        CategoryContract.CategoryViewApi view = (CategoryContract.CategoryViewApi) getView();
        if (view == null) {
            return;
        }
        switch (event.getType()) {
            case GAME_FAVORITE:
                FavoriteEvent favoriteEvent = (FavoriteEvent) event;
                favoriteEvent.section = TrackingEvent.EventSection.CATEGORY_SCREEN;
                favoriteEvent.categoryName = categoryName;
                favoriteEvent.track();
                return;
            case GAME_LAUNCH:
                LaunchEvent launchEvent = (LaunchEvent) event;
                launchEvent.source = TrackingEvent.EventSection.CATEGORY_SCREEN;
                launchEvent.category = categoryName;
                super.launchGame(launchEvent);
                return;
            case GAME_INFO_LAUNCH:
                InfoEvent infoEvent = (InfoEvent) event;
                // The info screen opens for the game carried by the event.
                infoEvent.categoryId = categoryId;
                view.openGameInfo(infoEvent.gameId);
                return;
        }
    }

    @Override
    public void onDataChanged(Lifecycle store, boolean success) {
        // Other stores and failed loads skip the update, but the view is still rebound with
        // whatever items it already had.
        if (success && store == categoryProvider) {
            Category category = categoryProvider.getCategoryById(categoryId);
            this.color = category.getColor();
            this.title = category.getDisplayName();
            this.categoryName = category.getName();
            // color is set just above because buildItems stamps each item with the current color
            // field.
            this.items = buildItems(category);
            // Stops listening once the category is loaded; a later setCategoryId registers again.
            categoryProvider.removeListener(this);
        }
        CategoryContract.CategoryViewApi view = (CategoryContract.CategoryViewApi) getView();
        if (view != null) {
            bindView(view);
        }
    }

    @Override
    public void onDataError(Lifecycle store, boolean success, ApiResult error) {
        CategoryContract.CategoryViewApi view = (CategoryContract.CategoryViewApi) getView();
        if (view != null) {
            view.showError();
        }
    }

    /**
     * Set the category id to display.
     * @param categoryId the category id
     */
    @Override
    public void setCategoryId(int categoryId) {
        // Clearing items first makes bindView show loading until the provider reports the new
        // category.
        items = null;
        this.categoryId = categoryId;
        categoryProvider.addListener(this);
        CategoryContract.CategoryViewApi view = (CategoryContract.CategoryViewApi) getView();
        if (view != null) {
            bindView(view);
        }
    }

    @Override
    public void refresh() {
        // Only switches the view to its loading state; it does not ask the provider to reload.
        CategoryContract.CategoryViewApi view = (CategoryContract.CategoryViewApi) getView();
        if (view != null) {
            view.showLoading();
        }
    }

    @Override
    public void onSearchClicked() {
        CategoryContract.CategoryViewApi view = (CategoryContract.CategoryViewApi) getView();
        if (view != null) {
            view.openSearch();
        }
    }

    /**
     * Replaces the items field as a side effect and returns that same list; a category with no
     * games yields an empty list, which bindView shows as items rather than loading.
     */
    private List<CategoryContract.CategoryItem> buildItems(Category category) {
        items = new ArrayList<>();
        for (Game game : category.getGames()) {
            CategoryContract.CategoryItem item =
                    new CategoryContract.CategoryItem(CategoryContract.ItemType.GAME, game.getUniqueId(), color);
            items.add(item);
        }
        return items;
    }

    private void bindView(CategoryContract.CategoryViewApi view) {
        if (items == null) {
            view.setLoading(true);
        } else {
            view.setLoading(false);
            // The view gets a maximum row span of 2, while each game item spans one column.
            view.showItems(items, 2);
            view.showHeader(title, color);
        }
    }


}

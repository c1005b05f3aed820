/*
 * Shows one game category. setCategoryId stores the id, and the presenter listens to the category
 * provider while a view is attached and an id is set. When the provider is ready, the category is
 * looked up by id and its header and game ids go to the view. If no category is found or the
 * provider reports an error, the view is emptied. onEvent adds category details to tracking
 * events.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.game.Category;

import java.util.List;

class GameCategoryPresenter extends BasePresenter implements Lifecycle.Listener, GameListContract.PageListPresenter {
	private final CategoryProvider categoryProvider;
	private Integer categoryId;
	private Category category;

	public GameCategoryPresenter() {
		this.categoryProvider = ServiceLocator.getCategoryProvider();
	}

	@Override
	protected void onViewAttached(MvpView view) {
		this.attachView((GameListContract.PageListView) view);
	}

	@Override
	protected void onViewDetached(MvpView view) {
		this.detachView((GameListContract.PageListView) view);
	}

	protected void attachView(GameListContract.PageListView view) {
		view.setLoading(true);

		// Without an id nothing is looked up and loading stays shown; a later setCategoryId
		// subscribes while the view is attached.
		if (categoryId != null) {
			this.categoryProvider.addListener(this);
		}
	}

	protected void detachView(GameListContract.PageListView view) {
		this.categoryProvider.removeListener(this);
	}

	@Override
	public void onDataChanged(Lifecycle dataSource, boolean isReady) {
		// Notifications from other sources or not-ready states are ignored, so loading stays
		// shown.
		if (!isReady || dataSource != this.categoryProvider) {
			return;
		}

		this.category = categoryProvider.getCategoryById(this.categoryId);
		GameListContract.PageListView view = (GameListContract.PageListView) this.getView();
		if (view == null) {
			return;
		}

		if (this.category != null) {
			this.showCategory(view, this.category.getGameUids());
		} else {
			view.showEmpty();
		}
	}

	@Override
	public void onDataError(Lifecycle dataSource, boolean isReady, ApiResult apiResult) {
		GameListContract.PageListView view = (GameListContract.PageListView) this.getView();
		if (view == null) {
			return;
		}

		String message = "Failed to init GameCategoryView, issue with manager: " + dataSource.getClass().getSimpleName();
		ErrorDisplay.logErrorMessage(this.logger, message, apiResult);
		view.showEmpty();
	}

	@Override
	public void setCategoryId(int categoryId) {
		GameListContract.PageListView view = (GameListContract.PageListView) this.getView();
		if (view != null) {
			view.setLoading(true);
		}

		this.categoryId = categoryId;
		this.category = null;
		// An attached view listens again, which reports the current state and so looks it up now.
		if (view != null) {
			this.categoryProvider.removeListener(this);
			this.categoryProvider.addListener(this);
		}
	}

	@Override
	public void onEvent(TrackingEvent event) {
		// decorate event
		switch (event.getType()) {
			case GAME_FAVORITE:
				((FavoriteEvent) event).categoryName = this.category.getDisplayName();
				break;
			case GAME_LAUNCH:
				((LaunchEvent) event).category = this.category.getDisplayName();
				break;
			case GAME_INFO_LAUNCH:
				((InfoEvent) event).categoryId = this.categoryId;
				break;
			case CATEGORY_OPEN:
				CategoryEvent info = (CategoryEvent) event;
				// The position field receives the category id, not a list index.
				info.position = this.categoryId;
				info.category = this.category.getDisplayName();
				break;
		}
	}

	private void showCategory(GameListContract.PageListView view, List<String> gameUids) {
		// Loading is hidden before either outcome, so the empty case does not leave the spinner
		// showing.
		view.setLoading(false);
		if (this.category == null) {
			this.logger.warn("Category unavailable: " + this.categoryId);
			view.showEmpty();
			return;
		}

		view.showHeader(this.category.getDisplayName(), this.category.getColor());

		view.showGames(gameUids);
	}
}

/*
 * Builds and saves the filter screen from two data sources: the filter settings store supplies the
 * current SlotSettings, and the category repository supplies the categories the item list is built
 * from. When either source reports, the view is rendered again, but only once both settings and
 * items exist; the settings are then copied into the items. The items keep a fixed layout: index 0
 * volatility, 1 lines, 2 reels, then one switch per category. applyFilters reads the items back
 * into new settings, sends the differences as a filter request, stores the settings and closes the
 * screen.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.game.Category;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class FilterPresenter extends ScreenPresenter implements Lifecycle.Listener, FilterContract.Presenter {

	private final CategoryRepository categoryManager;
	private final GameStore gameStore;
	private final FilterSettingsStore filterSettingsStore;
	/**
	 * Index order is fixed by buildFilters, and applyFilters and applySettings rely on it by
	 * position.
	 */
	private final List<FilterContract.FilterItem> filters = new ArrayList<>();
	/**
	 * Keyed by the item object itself, since FilterItem defines no equality of its own. It gives
	 * the category id behind each category switch.
	 */
	private final HashMap<FilterContract.FilterItem, Integer> categoryIds = new HashMap<>();
	private SlotSettings settings;

	public FilterPresenter() {
		this.categoryManager = ServiceLocator.getCategoryRepository();
		this.gameStore = ServiceLocator.getGameStore();
		this.filterSettingsStore = ServiceLocator.getFilterSettingsStore();
	}

	@Override
	protected void onViewAttached(MvpView view) {
		this.attachView((FilterContract.View) view);
	}

	@Override
	protected void onViewDetached(MvpView view) {
		this.detachView((FilterContract.View) view);
	}

	protected void attachView(FilterContract.View view) {
		// Loading stays visible until renderFilters has both the settings and the items.
		view.setLoading(true);
		this.filterSettingsStore.addListener(this);
		this.categoryManager.addListener(this);
	}

	protected void detachView(FilterContract.View view) {
		this.filterSettingsStore.removeListener(this);
		this.categoryManager.removeListener(this);
	}

	@Override
	protected String getScreenName() {
		return ScreenEvent.ScreenName.FILTER.name();
	}

	@Override
	public void onDataChanged(Lifecycle dataSource, boolean isReady) {
		// Notifications that are not ready still reach renderFilters, which returns early until
		// both parts exist.
		if (dataSource == this.filterSettingsStore) {
			if (isReady) {
				this.settings = this.filterSettingsStore.getFilter();
			}
		} else if (dataSource == this.categoryManager) {
			if (isReady) {
				this.buildFilters(this.categoryManager.getCategories());
			}
		}

		FilterContract.View view = (FilterContract.View) this.getView();
		if (view != null) {
			this.renderFilters(view);
		}
	}

	@Override
	public void onDataError(Lifecycle dataSource, boolean isReady, ApiResult apiResult) {
		ErrorDisplay.handle(this.logger, apiResult);
		FilterContract.View view = (FilterContract.View) this.getView();
		if (view == null) {
			return;
		}

		// On error the content is shown with the API error, even if no filters were rendered.
		view.setLoading(false);
		view.showContent();
		view.showApiError(apiResult);
	}

	@Override
	public void applyFilters() {
		SlotSettings settings = new SlotSettings();
		FilterContract.VolatilityItem volatility = (FilterContract.VolatilityItem) this.filters.get(0);
		settings.filterApplied = volatility.volatilityEnabled;
		// A null value becomes 0. A value that is not a number would throw NumberFormatException
		// from parseInt.
		settings.volatility = volatility.value != null ? Integer.parseInt(volatility.value) : 0;

		FilterContract.FilterItem lines = this.filters.get(1);
		settings.lines = lines.value;

		FilterContract.FilterItem reels = this.filters.get(2);
		settings.reels = reels.value;

		settings.volatilityEnabled = true;
		settings.filteredCategories = new HashSet<String>();
		// Category switches start at index 3, and a switch that is off adds its id. For example,
		// with categories 5 and 7 and only switch 7 off, filteredCategories is {"7"}.
		for (int i = 3; i < this.filters.size(); i++) {
			FilterContract.FilterItem item = this.filters.get(i);
			if (!Boolean.parseBoolean(item.value)) {
				// This category is filtered
				settings.filteredCategories.add(String.valueOf(this.categoryIds.get(item)));
			}
		}

		// The diff is taken against the settings last received from the store, before setFilter
		// replaces them, so only changed keys are sent.
		Map<String, String> flatSettings = settings.diff(this.settings);
		this.saveSettings(flatSettings);
		this.filterSettingsStore.setFilter(settings);

		FilterContract.View view = (FilterContract.View) this.getView();
		if (view != null) {
			view.closeScreen();
		}
	}

	@Override
	public void resetFilters() {
		this.filterSettingsStore.clearFilter();
	}

	private void renderFilters(FilterContract.View view) {
		// Both the settings and the built items are needed, whichever source reported first.
		if (this.settings == null || this.filters.isEmpty()) {
			return;
		}

		view.setLoading(false);
		this.applySettings();
		view.showItems(this.filters);
	}

	private void applySettings() {
		FilterContract.VolatilityItem volatility = (FilterContract.VolatilityItem) this.filters.get(0);
		volatility.volatilityEnabled = settings.filterApplied;
		// The volatility value always becomes a number string, 0 included, so the adapter never
		// sees null here after rendering.
		volatility.value = String.valueOf(settings.volatility);

		FilterContract.FilterItem lines = this.filters.get(1);
		lines.value = settings.lines;

		FilterContract.FilterItem reels = this.filters.get(2);
		reels.value = settings.reels;

		for (int i = 3; i < this.filters.size(); i++) {
			FilterContract.FilterItem item = this.filters.get(i);
			if (settings.filteredCategories == null) {
				// if there is no filter set, enable everything
				item.value = String.valueOf(true);
			} else {
				// we have filters defined, only disable if it's filtered
				item.value = String.valueOf(!settings.filteredCategories.contains(String.valueOf(this.categoryIds.get(item))));
			}
		}
	}

	private List<FilterContract.FilterItem> buildFilters(List<Category> categories) {
		this.filters.clear();

		FilterContract.VolatilityItem volatility = new FilterContract.VolatilityItem(FilterContract.ItemType.VOLATILITY);
		// The maximum is the count minus one, so for 5 volatilities the slider runs from 0 to 4.
		volatility.maxValue = this.gameStore.getVolatilities().size() - 1;
		filters.add(volatility);

		// Lines must stay at index 1 and reels at index 2 for the index reads in applyFilters and
		// applySettings.
		filters.add(new FilterContract.SpinnerItem(FilterContract.ItemType.SPINNER, "lines", this.lineOptions()));
		filters.add(new FilterContract.SpinnerItem(FilterContract.ItemType.SPINNER, "reels", this.reelOptions()));

		for (Category category : categories) {
			FilterContract.FilterItem item = new FilterContract.FilterItem(FilterContract.ItemType.CATEGORY, category.getDisplayName());
			categoryIds.put(item, category.getId());
			this.filters.add(item);
		}

		return this.filters;
	}

	private List<String> reelOptions() {
		return new ArrayList<String>(this.gameStore.getReelRows());
	}

	private List<String> lineOptions() {
		List<String> options = new ArrayList<>();
		for (Integer line : this.gameStore.getLines()) {
			options.add(String.valueOf(line));
		}
		return options;
	}

	private void saveSettings(Map<String, String> flatSettings) {
		FilterRequest request = new FilterRequest();
		request.change = FilterRequest.FilterChange.CHANGED;

		for (Map.Entry<String, String> entry : flatSettings.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();

			// Volatility is sent as is, and a null lines or reels value becomes ANY. Any other key
			// is treated as a category id: it is parsed as an int and mapped to the category name,
			// so a non-numeric key throws NumberFormatException.
			if (SlotSettings.SettingKey.VOLATILITY.name().equals(key)) {
				request.params.put(FilterRequest.FilterKey.VOLATILITY.name(), value);
			} else if (SlotSettings.SettingKey.LINES.name().equals(key)) {
				request.params.put(FilterRequest.FilterKey.LINES.name(), value != null ? value : FilterRequest.FilterValue.ANY.name());
			} else if (SlotSettings.SettingKey.REELS.name().equals(key)) {
				request.params.put(FilterRequest.FilterKey.REELS.name(), value != null ? value : FilterRequest.FilterValue.ANY.name());
			} else {
				String categoryName = this.categoryManager.getCategoryById(Integer.parseInt(key)).getName();

				// Only the text true, case ignored, gives ENABLED; anything else, null included,
				// gives DISABLED.
				Boolean categoryEnabled = Boolean.parseBoolean(value);
				request.params.put(FilterRequest.FilterKey.CATEGORY + " " + categoryName,
						categoryEnabled.booleanValue() ? FilterRequest.FilterValue.ENABLED.name() : FilterRequest.FilterValue.DISABLED.name());
			}
		}

		request.submit();
	}
}

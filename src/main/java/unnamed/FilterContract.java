package unnamed;

import java.util.List;

public interface FilterContract {
	interface Presenter extends MvpPresenter<View> {
		void applyFilters();

		void resetFilters();
	}

	interface View extends ErrorView, LoadingView {
		void showContent();

		void showItems(List<FilterItem> items);

		void closeScreen();
	}

	/**
	 * Item contained in the Filter adapter.
	 */
	class FilterItem {
		/**
		 * value holds state as text: "true" or "false" for switches, a number for volatility, and
		 * an option for spinners, or null for all.
		 */
		public ItemType type;
		public String value;
		public String label;

		FilterItem(ItemType type, String label) {
			this.type = type;
			this.label = label;
		}
	}

	/**
	 * Types of items in the filter view.
	 */
	enum ItemType {
		SWITCH,
		VOLATILITY,
		SPINNER,
		CATEGORY,
	}

	class SpinnerItem<T> extends FilterItem {
		public List<T> options;

		SpinnerItem(ItemType type, String label, List<T> options) {
			super(type, label);
			this.options = options;
		}
	}

	/**
	 * Adds the max volatility to the {@link FilterContract.FilterItem}.
	 */
	class VolatilityItem extends FilterItem {
		/**
		 * Highest slider step. It is the last index of the volatility list.
		 */
		public int maxValue;
		public boolean volatilityEnabled;

		VolatilityItem(ItemType type) {
			super(type, "volatility");
		}
	}

}

/*
 * Shows filter items in a recycler list with one row kind per item type. getItemViewType returns
 * the type's ordinal, createHolder maps it back to a switch row, a volatility view or a spinner
 * row, and bindHolder fills that row from the item. Each bound row writes the user's changes into
 * the item's value field and then reports the item to the listener, if one is set. Values are kept
 * as strings: a switch stores true or false, the volatility row a progress number, and a spinner
 * the chosen option or null for the leading all entry.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import ccom.exclusivecasino.androidnative.R;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends BaseRecyclerAdapter {
	/**
	 * Told of each change after the item has been updated. While it is null, changes are still
	 * stored in the items.
	 */
	private FilterListener listener;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return this.createHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		this.bindHolder((ViewHolder<View>) holder, position);
	}

	public ViewHolder<View> createHolder(ViewGroup parent, int viewType) {
		// The view type is an ordinal from getItemViewType, so values() recovers the same
		// ItemType. An out-of-range number throws ArrayIndexOutOfBoundsException here.
		FilterContract.ItemType itemType = FilterContract.ItemType.values()[viewType];
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		switch (itemType) {
			case CATEGORY:
			// CATEGORY and SWITCH share one layout, and bindSwitch casts its root view to Switch.
			case SWITCH:
				return new ViewHolder<View>(inflater.inflate(R.layout.item_filter_switch, parent, false));
			case VOLATILITY:
				return new ViewHolder<View>(new VolatilityView(parent.getContext()));
			case SPINNER:
				return new ViewHolder<View>(inflater.inflate(R.layout.item_filter_spinner, parent, false));
		}

		throw new IllegalArgumentException("Invalid viewType: " + viewType);
	}

	public void bindHolder(final ViewHolder<View> itemHolder, int position) {
		// The item's type decides the cast made later: VOLATILITY items must be VolatilityItem and
		// SPINNER items SpinnerItem, or binding throws ClassCastException.
		final FilterContract.FilterItem item = (FilterContract.FilterItem) this.getItem(position);

		switch (item.type) {
			case CATEGORY:
			case SWITCH:
				this.bindSwitch(itemHolder, item);
				break;
			case VOLATILITY:
				this.bindVolatility(itemHolder, item);
				break;
			case SPINNER:
				this.bindSpinner(itemHolder, item);
				break;
		}
	}

	@Override
	public int getItemViewType(int position) {
		return ((FilterContract.FilterItem) this.getItem(position)).type.ordinal();
	}

	private void bindSwitch(ViewHolder<View> holder, final FilterContract.FilterItem item) {
		Switch filterSwitch = (Switch) holder.itemView;
		// The earlier binding's listener is dropped first, so setChecked below does not write into
		// the item this recycled view showed before.
		filterSwitch.setOnCheckedChangeListener(null);
		// parseBoolean gives false for null or any text other than true (case ignored), so an
		// unset item shows unchecked.
		filterSwitch.setChecked(Boolean.parseBoolean(item.value));

		if (item.type == FilterContract.ItemType.CATEGORY) {
			filterSwitch.setText(item.label);
		} else {
			filterSwitch.setText("???");
		}

		// A recycled view reports changes for the item it now shows.
		filterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				item.value = String.valueOf(isChecked);

				if (FilterAdapter.this.listener != null) {
					FilterAdapter.this.listener.onFilterChanged(item);
				}
			}
		});
	}

	private void bindVolatility(ViewHolder<View> holder, final FilterContract.FilterItem item) {
		final FilterContract.VolatilityItem volatilityItem = (FilterContract.VolatilityItem) item;
		final VolatilityView volatilityView = (VolatilityView) holder.itemView;
		volatilityView.setMax(volatilityItem.maxValue);
		// A null value shows progress 0, and an unparsable value also gives 0 through
		// parseProgress.
		if (volatilityItem.value != null) {
			volatilityView.setProgress(this.parseProgress(volatilityItem));
		} else {
			volatilityView.setProgress(0);
		}
		volatilityView.setVolatilityEnabled(volatilityItem.volatilityEnabled);
		volatilityView.setVolatilityListener(new VolatilityView.VolatilityListener() {
			@Override
			public void onEnabledChanged(boolean isEnabled) {
				volatilityItem.volatilityEnabled = isEnabled;
				// Enabling copies the current progress into the value, so the item has a number
				// even if the slider never moved. Disabling keeps the last value.
				if (isEnabled) {
					volatilityItem.value = String.valueOf(volatilityView.getProgress());
				}

				if (FilterAdapter.this.listener != null) {
					FilterAdapter.this.listener.onFilterChanged(volatilityItem);
				}
			}

			@Override
			public void onProgressChanged(int progress) {
				volatilityItem.value = String.valueOf(progress);

				if (FilterAdapter.this.listener != null) {
					FilterAdapter.this.listener.onFilterChanged(volatilityItem);
				}
			}
		});
	}

	/**
	 * Any value that is not a whole number is treated as 0 instead of failing the bind.
	 */
	private int parseProgress(final FilterContract.VolatilityItem item) {
		try {
			return Integer.parseInt(item.value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void bindSpinner(ViewHolder<View> holder, final FilterContract.FilterItem item) {
		final Spinner spinner = (Spinner) holder.itemView.findViewById(R.id.filter_spinner);
		final TextView label = (TextView) holder.itemView.findViewById(R.id.filter_spinner_label);
		final FilterContract.SpinnerItem spinnerItem = (FilterContract.SpinnerItem) item;

		final Context ctx = holder.itemView.getContext();

		// Only the labels lines and reels map to text resources.
		if ("lines".equals(item.label)) {
			label.setText(ctx.getString(R.string.common_lines));
		} else if ("reels".equals(item.label)) {
			label.setText(ctx.getString(R.string.common_reels));
		} else {
			label.setText("???");
		}

		// The options are copied before "all" goes in at index 0, so spinnerItem.options keeps its
		// own list. Each option therefore sits one position higher in the spinner.
		List options = new ArrayList(spinnerItem.options);
		options.add(0, ctx.getString(R.string.common_all));

		final ArrayAdapter adapter = new ArrayAdapter(holder.itemView.getContext(),
				android.R.layout.simple_dropdown_item_1line, options);
		spinner.setAdapter(adapter);

		if (item.value == null) {
			spinner.setSelection(0);
		} else {
			// The stored value is looked up by equality among the spinner entries, the all label
			// included.
			spinner.setSelection(adapter.getPosition(item.value));
		}

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// the first entry stands for "all", stored as no value
				item.value = position == 0 ? null : (String) adapter.getItem(position);

				if (FilterAdapter.this.listener != null) {
					FilterAdapter.this.listener.onFilterChanged(spinnerItem);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * Receives the changed item after its value has been written.
	 */
	interface FilterListener {
		void onFilterChanged(FilterContract.FilterItem item);
	}
}

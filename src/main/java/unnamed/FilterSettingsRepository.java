/*
 * Persists the slot filter settings in a preference store and keeps the current SlotSettings in
 * memory. The constructor loads them once; afterwards getFilter returns the cached object,
 * setFilter writes and replaces it, and clearFilter resets everything except the selected
 * volatility.
 */
package unnamed;

import java.util.Set;

public class FilterSettingsRepository extends BaseModel implements FilterSettingsStore {
    private final PrefStore<FilterPreference> store;
    private SlotSettings filter;


    public FilterSettingsRepository(PreferencesFactory preferencesFactory) {
        store = preferencesFactory.createFilterStore();
        refresh();
    }

    @Override
    public void refresh() {
        if (filter == null) {
            loadFilter();
        }
    }

    @Override
    public void setFilter(SlotSettings filter) {
        putString(FilterPreference.LINES, filter.lines);
        putString(FilterPreference.REELS, filter.reels);
        // Keys cross over: filterApplied is written under VOLATILITY_ENABLED and volatilityEnabled
        // under IS_FILTER_APPLIED, and loadFilter reads them back the same way, so both sides must
        // change together.
        putBoolean(FilterPreference.VOLATILITY_ENABLED, filter.filterApplied);
        putInt(FilterPreference.VOLATILITY, filter.volatility);
        putStringSet(FilterPreference.FILTERED_CATEGORIES, filter.filteredCategories);

        // volatilityEnabled is derived rather than taken from the caller: true when any category,
        // lines, reels or the volatility filter is set, e.g. only lines "20" gives true.
        filter.volatilityEnabled = !isUnfiltered(filter);
        putBoolean(FilterPreference.IS_FILTER_APPLIED, filter.volatilityEnabled);

        this.filter = filter;
    }

    @Override
    public void clearFilter() {
        putString(FilterPreference.LINES, null);
        putString(FilterPreference.REELS, null);
        putBoolean(FilterPreference.VOLATILITY_ENABLED, false);
        putStringSet(FilterPreference.FILTERED_CATEGORIES, null);
        putBoolean(FilterPreference.IS_FILTER_APPLIED, false);

        // VOLATILITY is not rewritten and the in-memory value is carried over, so the chosen
        // volatility survives a clear; filter is non-null here because the constructor's refresh
        // loads it.
        int volatility = filter.volatility;
        filter = new SlotSettings();

        // keep the selected volatility
        filter.volatility = volatility;
        setReady(true);
    }

    @Override
    public SlotSettings getFilter() {
        return filter;
    }

    @Override
    public boolean isFilterApplied() {
        return getFlag(FilterPreference.IS_FILTER_APPLIED);
    }

    /**
     * Missing preferences fall back to false, 0 or null through the getters below.
     */
    private void loadFilter() {
        filter = new SlotSettings();
        filter.volatilityEnabled = isFilterApplied();
        filter.filterApplied = getFlag(FilterPreference.VOLATILITY_ENABLED);
        filter.volatility = getInt(FilterPreference.VOLATILITY);
        filter.lines = getString(FilterPreference.LINES);
        filter.reels = getString(FilterPreference.REELS);
        filter.filteredCategories = getStringSet(FilterPreference.FILTERED_CATEGORIES);

        setReady(true);
    }

    private void putInt(FilterPreference pref, int val) {
        store.put(pref, val);
    }

    private void putString(FilterPreference pref, String val) {
        store.put(pref, val);
    }

    private void putStringSet(FilterPreference pref, Set<String> val) {
        store.put(pref, val);
    }

    private void putBoolean(FilterPreference pref, boolean val) {
        store.put(pref, val);
    }

    private boolean getFlag(FilterPreference pref) {
        return store.get(pref, false);
    }

    private int getInt(FilterPreference pref) {
        return store.get(pref, 0);
    }

    private String getString(FilterPreference pref) {
        return store.get(pref, (String) null);
    }

    private Set<String> getStringSet(FilterPreference pref) {
        return store.get(pref, (Set<String>) null);
    }

    /**
     * True only when no category is excluded, lines and reels are null and the volatility filter
     * is off.
     */
    private boolean isUnfiltered(SlotSettings settings) {
        return (settings.filteredCategories == null || settings.filteredCategories.isEmpty())
                && settings.lines == null && settings.reels == null && !settings.filterApplied;
    }
}

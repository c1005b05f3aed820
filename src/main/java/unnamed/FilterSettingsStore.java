/*
 * Contract for reading, saving and clearing the stored slot filter settings.
 */
package unnamed;

public interface FilterSettingsStore extends Lifecycle {
    void setFilter(SlotSettings settings);
    void clearFilter();
    SlotSettings getFilter();
    boolean isFilterApplied();
}

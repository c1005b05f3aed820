package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Slot filter settings. diff compares this instance, treated as the new settings, with an older
 * one.
 */
public class SlotSettings {
    /**
     * The possible settings that can be changed
     */
    public enum SettingKey {
        VOLATILITY,
        LINES,
        REELS
    }

    /**
     * Whether or not the volatility setting is enabled.
     */
    public boolean volatilityEnabled = false;

    /**
     * Whether or not the user has applied the settings.
     */
    public boolean filterApplied = false;
    public int volatility = 0;
    public String lines = null;
    public String reels = null;
    public Set<String> filteredCategories = null;

    /**
     * Returns a map containing the settings of the current settings instance
     * which have a different value to the same setting in the supplied settings parameter
     *
     * @param settings The settings to compare against
     * @return A map containing the settings of the current settings instance
     * which have a different value to the same setting in the supplied settings parameter
     */
    public Map<String, String> diff(SlotSettings settings) {
        // Changed values are keyed by SettingKey name. Categories are keyed by their own name:
        // "false" means newly present and "true" means removed. Because both share one map, a
        // category named like a setting key would overwrite it.
        Map<String, String> updatedSettings = new HashMap<>();

        if (settings.volatility != volatility) {
            updatedSettings.put(SettingKey.VOLATILITY.name(),
                    String.valueOf(volatility));
        }

        // A null line value ("all") is recorded as null.
        if (differs(settings.lines, lines)) {
            updatedSettings.put(SettingKey.LINES.name(),
                    lines);
        }

        if (differs(settings.reels, reels)) {
            updatedSettings.put(SettingKey.REELS.name(),
                    reels);
        }

        // For example, old {a, b} and new {b, c} give c=false and a=true.
        if (settings.filteredCategories != null && filteredCategories != null) {
            Set<String> filteredCategoriesOld = new HashSet<>(settings.filteredCategories);

            // check for the presence of the filter in the old settings
            for (String catKey : filteredCategories) {
                if (filteredCategoriesOld.contains(catKey)) {
                    // This key already existed in the old settings so no point in notifying
                    // the user of it's inclusion
                    filteredCategoriesOld.remove(catKey);
                } else {
                    // This is a new key that needs to be in the map
                    updatedSettings.put(catKey,
                            String.valueOf(false));
                }
            }
            // At this stage the old key set only contains filters which were present in the old
            // set and not present in the new set, so we need to notify the caller that these
            // filters have been removed
            for (String catKey : filteredCategoriesOld) {
                updatedSettings.put(catKey,
                        String.valueOf(true));
            }
        } else if (settings.filteredCategories == null && filteredCategories != null) {
            // at this stage the current set is not null but the old set is,
            // therefore we need at add every current key to notify the caller
            // every category has been filtered
            for (String catKey : filteredCategories) {
                updatedSettings.put(catKey,
                        String.valueOf(false));
            }
        } else if (filteredCategories == null && settings.filteredCategories != null) {
            // So at this stage the old key set is not null, but the current set is,
            // therefore we need to notify the caller which category filters have been removed
            for (String catKey : settings.filteredCategories) {
                updatedSettings.put(catKey,
                        String.valueOf(true));
            }
        }

        return updatedSettings;
    }

    /**
     * Compares a possiblyModified version of a setting with it's original value and returns
     * whether it has been modified or not
     *
     * @param possiblyModified The setting to compare to the original
     * @param original         The original value of the setting
     * @return whether the setting has been modified of not
     */
    private boolean differs(String possiblyModified, String original) {
        // Equivalent to !Objects.equals. Two nulls count as unchanged.
        return ((original != null && !original.equals(possiblyModified)) ||
                (possiblyModified != null && !possiblyModified.equals(original)));
    }
}

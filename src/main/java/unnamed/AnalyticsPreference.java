/*
 * Two boolean preference keys, each carrying the PrefStore type that SharedPrefStore checks before
 * reading or writing its value.
 */
package unnamed;

public enum AnalyticsPreference implements PrefStore.PrefKey {
    CRASHLYTICS_ENABLED(PrefStore.PrefType.BOOLEAN),
    EVENTS_ENABLED(PrefStore.PrefType.BOOLEAN);
    private final PrefStore.PrefType type;

    AnalyticsPreference(PrefStore.PrefType type) {
        this.type = type;
    }

    @Override
    public PrefStore.PrefType getType() {
        return type;
    }
}

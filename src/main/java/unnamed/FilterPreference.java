/*
 * Keys for the game filter: two BOOLEAN flags, an INT volatility, STRING lines and reels, and a
 * STRING_SET of filtered categories, each type-checked by SharedPrefStore.
 */
package unnamed;

public enum FilterPreference implements PrefStore.PrefKey {
    IS_FILTER_APPLIED(PrefStore.PrefType.BOOLEAN),
    VOLATILITY_ENABLED(PrefStore.PrefType.BOOLEAN),
    VOLATILITY(PrefStore.PrefType.INT),
    LINES(PrefStore.PrefType.STRING),
    REELS(PrefStore.PrefType.STRING),
    FILTERED_CATEGORIES(PrefStore.PrefType.STRING_SET);

    private final PrefStore.PrefType type;

    FilterPreference(PrefStore.PrefType type) {
        this.type = type;
    }

    @Override
    public PrefStore.PrefType getType() {
        return type;
    }
}

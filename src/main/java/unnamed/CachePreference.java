/*
 * Keys for cache settings: three LONG values, one INT and one STRING. SharedPrefStore throws if a
 * key is used with a put or get overload of another type.
 */
package unnamed;

public enum CachePreference implements PrefStore.PrefKey {
    DEFAULT_GAME_SIZE(PrefStore.PrefType.LONG),
    MAX_FOLDER_PERCENTAGE_SIZE(PrefStore.PrefType.LONG),
    MAX_FOLDER_SIZE(PrefStore.PrefType.LONG),
    RECENT_GAME_AGE(PrefStore.PrefType.INT),
    GAME_UID(PrefStore.PrefType.STRING);

    private final PrefStore.PrefType type;

    CachePreference(PrefStore.PrefType type) {
        this.type = type;
    }

    @Override
    public PrefStore.PrefType getType() {
        return type;
    }
}

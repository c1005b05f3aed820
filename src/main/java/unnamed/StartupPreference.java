/*
 * Startup keys: an INT last version code and a BOOLEAN first-boot flag, type-checked by
 * SharedPrefStore on each access.
 */
package unnamed;

public enum  StartupPreference implements PrefStore.PrefKey {
    LAST_VERSION_CODE(PrefStore.PrefType.INT),
    FIRST_BOOT(PrefStore.PrefType.BOOLEAN);
    private final PrefStore.PrefType type;

    StartupPreference(PrefStore.PrefType type) {
        this.type = type;
    }

    @Override
    public PrefStore.PrefType getType() {
        return type;
    }
}

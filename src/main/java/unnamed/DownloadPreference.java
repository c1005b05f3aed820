/*
 * Two BOOLEAN keys for cellular updates and downloads; SharedPrefStore rejects any non-boolean put
 * or get on them.
 */
package unnamed;

public enum DownloadPreference implements PrefStore.PrefKey {
    ALLOW_CELLULAR_UPDATES(PrefStore.PrefType.BOOLEAN),
    ALLOW_CELLULAR_DOWNLOADS(PrefStore.PrefType.BOOLEAN);
    private final PrefStore.PrefType type;

    DownloadPreference(PrefStore.PrefType type) {
        this.type = type;
    }

    @Override
    public PrefStore.PrefType getType() {
        return type;
    }
}

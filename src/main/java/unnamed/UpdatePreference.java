/*
 * Two STRING keys for the update package URL and the upgrade id; SharedPrefStore rejects any
 * access that is not a string.
 */
package unnamed;

public enum UpdatePreference implements PrefStore.PrefKey {
    APK_URL(PrefStore.PrefType.STRING),
    UPGRADE_ID(PrefStore.PrefType.STRING);

    private final PrefStore.PrefType type;

    UpdatePreference(PrefStore.PrefType type) {
        this.type = type;
    }

    @Override
    public PrefStore.PrefType getType() {
        return type;
    }
}

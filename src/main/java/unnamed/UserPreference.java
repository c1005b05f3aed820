/*
 * Single STRING key for the saved username, which LoginManager reads and writes through its user
 * preference store.
 */
package unnamed;

public enum UserPreference implements PrefStore.PrefKey {
    USERNAME(PrefStore.PrefType.STRING);

    private final PrefStore.PrefType type;

    UserPreference(PrefStore.PrefType type) {
        this.type = type;
    }

    @Override
    public PrefStore.PrefType getType() {
        return type;
    }
}

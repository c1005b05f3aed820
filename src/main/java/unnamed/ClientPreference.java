/*
 * Two client keys, an INT skin id and a STRING language, whose types SharedPrefStore checks on
 * every access.
 */
package unnamed;

public enum ClientPreference implements PrefStore.PrefKey {
    SKIN_ID(PrefStore.PrefType.INT),
    LANGUAGE(PrefStore.PrefType.STRING);

    private final PrefStore.PrefType type;

    ClientPreference(PrefStore.PrefType type) {
        this.type = type;
    }

    @Override
    public PrefStore.PrefType getType() {
        return type;
    }
}

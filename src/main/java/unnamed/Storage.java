/*
 * Gives screens the client preferences without handing them the PreferencesFactory. Each call asks
 * the factory again rather than keeping a store here.
 */
package unnamed;

/**
 * The app's local storage as screens see it.
 */
public class Storage {
    private final PreferencesFactory preferencesFactory;

    public Storage(PreferencesFactory preferencesFactory) {
        this.preferencesFactory = preferencesFactory;
    }

    /**
     * @return the client setup store, the same one the models use
     */
    public PrefStore<ClientPreference> getPreferences() {
        return preferencesFactory.getPrefStore();
    }
}

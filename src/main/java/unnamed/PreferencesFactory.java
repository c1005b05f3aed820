/*
 * Creates SharedPrefStore instances over the application context, each over a named preferences
 * file. The client store is made once and handed out on every call. The user and filter stores are
 * built fresh on each call over their own files.
 */
package unnamed;

import android.content.Context;

/**
 * Makes the app's preference stores, each in its own preferences file. The client store is made
 * once and shared.
 */
public class PreferencesFactory {
    /**
     * Name of the client setup preferences file.
     */
    static final String CLIENT_PREFS = "client";

    private final Context context;
    private PrefStore<ClientPreference> clientStore;

    public PreferencesFactory(Context context) {
        // The application context is kept, so the stores hold no activity.
        this.context = context.getApplicationContext();
    }

    /**
     * @return the client setup store (skin id, language)
     */
    public synchronized PrefStore<ClientPreference> getPrefStore() {
        // Synchronized, so two threads can't each create a client store; later calls get the same
        // instance.
        if (clientStore == null) {
            clientStore = new SharedPrefStore<>(context, CLIENT_PREFS);
        }
        return clientStore;
    }

    public PrefStore<UserPreference> getUserPreferences() {
        // A new store object on every call, always over the same user file.
        return new SharedPrefStore<>(context, "user");
    }

    public PrefStore<FilterPreference> createFilterStore() {
        return new SharedPrefStore<>(context, "filter");
    }
}

/*
 * Implements PrefStore over one Android SharedPreferences file opened in private mode. Each put
 * and get first checks that the key's declared PrefType matches the overload and throws
 * IllegalArgumentException if not. It then uses the enum's toString as the stored name. Each write
 * uses a fresh editor and is applied, which updates memory at once and writes to disk later.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.Set;

public class SharedPrefStore<K extends Enum & PrefStore.PrefKey> implements PrefStore<K> {
    private SharedPreferences preferences;

    public SharedPrefStore(final Context context, final String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public void put(K key, String value) {
        checkType(key, PrefType.STRING);
        // Because apply updates memory at once, a get right after this call sees the new value.
        edit().putString(key.toString(), value).apply();
    }

    @Override
    public void put(K key, int value) {
        checkType(key, PrefType.INT);
        edit().putInt(key.toString(), value).apply();
    }

    @Override
    public void put(K key, boolean value) {
        checkType(key, PrefType.BOOLEAN);
        edit().putBoolean(key.toString(), value).apply();
    }

    @Override
    public void put(K key, Set<String> value) {
        checkType(key, PrefType.STRING_SET);
        // remove the old set before storing the new one
        edit().remove(key.toString()).apply();
        edit().putStringSet(key.toString(), value).apply();
    }

    @Override
    public void put(K key, long value) {
        checkType(key, PrefType.LONG);
        edit().putLong(key.toString(), value).apply();
    }

    @Override
    public String get(K key, String defaultValue) {
        checkType(key, PrefType.STRING);
        return preferences.getString(key.toString(), defaultValue);
    }

    @Override
    public int get(K key, int defaultValue) {
        checkType(key, PrefType.INT);
        return preferences.getInt(key.toString(), defaultValue);
    }

    @Override
    public boolean get(K key, boolean defaultValue) {
        checkType(key, PrefType.BOOLEAN);
        return preferences.getBoolean(key.toString(), defaultValue);
    }

    @Override
    public Set<String> get(K key, Set<String> defaultValue) {
        checkType(key, PrefType.STRING_SET);
        Set<String> set = preferences.getStringSet(key.toString(), defaultValue);
        // SharedPreferences returns the default object itself when the key is missing, so this
        // identity test tells a stored set from the default. Only a stored set is wrapped
        // read-only, because Android does not allow changes to the set it returns.
        return set != defaultValue ? Collections.unmodifiableSet(set) : defaultValue;
    }

    @Override
    public long get(K key, long defaultValue) {
        checkType(key, PrefType.LONG);
        return preferences.getLong(key.toString(), defaultValue);
    }

    @Override
    public void remove(K key) {
        // Removes by the enum's toString, the same name that put and get use; no type check
        // applies.
        remove(key.toString());
    }

    @Override
    public void remove(String key) {
        // The string form can remove any entry in the file, including names that no key enum uses.
        edit().remove(key).apply();
    }

    @Override
    public void commit() {
        // Commits a new editor that holds no changes, synchronously. The values from the put
        // methods were already applied by their own editors.
        edit().commit();
    }

    private void checkType(final PrefKey key, final PrefType expected) {
        // Compares the key's declared type with the overload's. For example,
        // put(CachePreference.RECENT_GAME_AGE, 5L) throws, because that key is INT and not LONG.
        if (key.getType() != expected) {
            throw new IllegalArgumentException("Preference key:"
                    + key.toString()
                    + " has the wrong type: "
                    + key.getType()
                    + " expected: "
                    + expected);
        }
    }

    private SharedPreferences.Editor edit() {
        // Each call returns a new editor, so every write uses its own.
        return preferences.edit();
    }
}

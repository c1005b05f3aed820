/*
 * Typed key-value preference storage keyed by enums. Each key enum declares the PrefType of its
 * value, and the put and get overloads are split by value type, with get taking a default value.
 * remove also accepts a raw string name.
 */
package unnamed;

import java.util.Set;

public interface PrefStore<K extends Enum & PrefStore.PrefKey> {
    enum PrefType {
        STRING,
        INT,
        BOOLEAN,
        STRING_SET,
        LONG
    }

    interface PrefKey {
        PrefType getType();
    }

    void put(K key, String value);
    void put(K key, int value);
    void put(K key, boolean value);
    void put(K key, Set<String> value);
    void put(K key, long value);

    String get(K key, String defaultValue);
    int get(K key, int defaultValue);
    boolean get(K key, boolean defaultValue);
    Set<String> get(K key, Set<String> defaultValue);
    long get(K key, long defaultValue);

    void remove(K key);
    void remove(String key);

    void commit();
}

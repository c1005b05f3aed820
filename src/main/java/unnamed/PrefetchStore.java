/*
 * Holds game pages fetched ahead of launch in two maps, one keyed by game id and one by page URL,
 * which must always hold the same entries. Lookups and removal lock the store itself, and the
 * listener list is guarded by its own lock. Consuming an entry removes it from both maps under the
 * store lock. Listeners are called afterwards, outside both locks, from a snapshot, so a listener
 * may call back into the store or add or remove listeners without deadlock or concurrent
 * modification.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Game pages fetched ahead of launch, by game id and by URL. Loading a game's page consumes its
 * entry; listeners hear every change of a game's prefetched state.
 */
public class PrefetchStore {

    /**
     * Answers whether a game has been prefetched; changes here must be matched in byUrl.
     */
    private final Map<String, PrefetchedGame> byGameId = new HashMap<>();
    /**
     * Answers which body to serve for a URL, using each entry's own url field as the key.
     */
    private final Map<String, PrefetchedGame> byUrl = new HashMap<>();
    /**
     * Guarded by its own monitor, not by the store's, so the two locks are never held together.
     */
    private final ListenerList<PrefetchListener> listeners = new ListenerList<>();

    public void addPrefetchListener(PrefetchListener listener) {
        synchronized (listeners) {
            // Registering the same listener twice is a no-op, so each listener hears each change
            // once.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removePrefetchListener(PrefetchListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Null is never a key here, so a null id answers false without a lookup.
     */
    public synchronized boolean isPrefetched(String gameId) {
        return gameId != null && byGameId.containsKey(gameId);
    }

    /**
     * @return the body prefetched for the URL, or null
     */
    public synchronized PrefetchedGame getPrefetched(String url) {
        // A null URL short-circuits to null, the same answer as a URL that was never prefetched.
        return url == null ? null : byUrl.get(url);
    }

    /**
     * Drops the game's prefetched page once it has been used.
     */
    public void consume(String gameId) {
        // Both maps are updated in one locked block, so no reader sees an entry in one map but not
        // the other.
        synchronized (this) {
            PrefetchedGame game = byGameId.remove(gameId);
            if (game == null) {
                return;
            }
            // The URL key comes from the removed entry, so the caller only needs the game id.
            byUrl.remove(game.url);
        }
        // Listeners are only told when something was actually removed; an unknown id returns above
        // without notifying.
        PrefetchListener[] snapshot;
        synchronized (listeners) {
            snapshot = listeners.toArray(new PrefetchListener[0]);
        }
        // Callbacks run on the caller's thread, after the lock is released.
        for (PrefetchListener listener : snapshot) {
            listener.onPrefetchChanged(gameId);
        }
    }

    public interface PrefetchListener {
        void onPrefetchChanged(String gameId);
    }
}

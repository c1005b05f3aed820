/*
 * Remembers in memory which game ids have been loaded in this process. Entries are never removed,
 * so the set lasts as long as the instance.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * Games whose files the web view has already loaded in this run, so a later launch of the same
 * game is served from the web view's cache.
 */
public class GameCache {

    private final Set<String> loadedGames = new HashSet<>();

    /**
     * Tells whether the game was loaded before, and records this load.
     *
     * @param gameId the game's unique id
     * @return true when an earlier launch loaded the game
     */
    public synchronized boolean isCached(String gameId) {
        // Set.add returns false for an id already present, so the first call for an id yields
        // false and every later call true, with check and record in one step.
        return !loadedGames.add(gameId);
    }
}

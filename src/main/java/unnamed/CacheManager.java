/*
 * One GameCache, made with the manager, is returned on every call.
 */
package unnamed;

/**
 * Holds the app's caches.
 */
public class CacheManager {

    private final GameCache gameCache = new GameCache();

    public GameCache getGameCache() {
        return gameCache;
    }
}

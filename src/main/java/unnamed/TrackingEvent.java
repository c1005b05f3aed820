/*
 * Common type for analytics events: each implementation reports an EventType. It also holds shared
 * nested types for the app section an event came from and a callback for when a game ends.
 */
package unnamed;

public interface TrackingEvent {
    /**
     * Implementations return a fixed constant, e.g. CategoryEvent gives CATEGORY_OPEN and
     * FavoriteEvent gives GAME_FAVORITE.
     */
    EventType getType();

    enum EventType {
        GAME_LAUNCH,
        GAME_FAVORITE,
        GAME_INFO_LAUNCH,
        CATEGORY_OPEN,
        SEARCH,
        LOGIN,
        SIGNUP,
        BOOT,
        SETTINGS,
        CACHE,
        MESSAGE,
        CONTENT_VIEW,
        FILTER,
        LOGIN_SESSION,
        TOTAL_SESSION,
        ORIENTATION,
        PROMOTION_LAUNCH,
        PROMOTION_ACTION_LAUNCH,
        PROMOTION,
        COUPON_REDEEM,
        FREE_SPIN_GAME_LAUNCH,
        UPGRADE,
        UPGRADE_RESULT
    }

    /**
     * Told when a launched game has closed.
     */
    interface LaunchCallback {
        void onGameFinished();
    }

    /**
     * FavoriteEvent sends these by name(), so renaming a constant changes the tracked value.
     */
    enum EventSection {
        ALL_GAMES,
        FAVORITES,
        CATEGORY_SCREEN,
        SEARCH,
        USER_ACTIVITIES,
        GAME_INFO,
        ALL_GAMES_COUPON_BUBBLE,
        PROMOTION
    }
}

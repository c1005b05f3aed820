/*
 * Tracking event for adding or removing a game favorite. Callers fill the public fields and call
 * track. track sends them to the EventTracker that was taken from ServiceLocator when the event
 * was constructed.
 */
package unnamed;

public class FavoriteEvent implements ScreenEvent {
    public FavoriteAction action;
    public String gameId;
    public String gameTitle;
    public FavoriteSource origin;
    public String categoryName;
    public EventSection section;

    private final EventTracker tracker = ServiceLocator.getEventTracker();

    @Override
    public EventType getType() {
        return EventType.GAME_FAVORITE;
    }

    /**
     * section, action and origin are sent by enum name, so all three must be set; name() on a null
     * field throws NullPointerException.
     */
    public void track() {
        tracker.trackEvent(categoryName,
                gameTitle, gameId, section.name(), action.name(), origin.name());
    }

    public enum FavoriteAction {
        ADD,
        REMOVE
    }

    public enum FavoriteSource {
        GAME_TILE,
        OPTION_MENU
    }
}

/*
 * Tracking event for a game's info screen, carrying the game id and category id.
 */
package unnamed;

/**
 * Opening a game's info screen.
 */
public class InfoEvent implements TrackingEvent {
    public String gameId;
    public int categoryId;

    @Override
    public EventType getType() {
        return EventType.GAME_INFO_LAUNCH;
    }
}

package unnamed;

/**
 * A screen that can open the game screen.
 */
public interface GameView extends ActivityView {

    /**
     * Opens the game screen; the launch event comes back when the game closes.
     *
     * @param section the name of the section the launch came from, or null
     */
    void launchGame(String gameId, String section, TrackingEvent.LaunchCallback launchEvent);
}

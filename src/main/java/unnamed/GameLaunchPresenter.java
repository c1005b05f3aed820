/*
 * Base for screen presenters that launch games. An id and a source become a LaunchEvent, which
 * gets the game's name from GameStore when the store knows the game. The event then goes to the
 * view if that view is a GameView. A pending free-spin action is taken at that moment and tracked
 * as FREE_SPIN_GAME_LAUNCH before the view opens the game. GAME_LAUNCH events from child
 * components follow the same path.
 */
package unnamed;

import com.zaltanor.androidnative.enums.FreeSpinLaunchAction;
import com.zaltanor.androidnative.model.api.game.Game;

/**
 * Base of the presenters of screens that launch games: a launch goes to the screen's
 * {@link GameView}, which opens the game screen.
 */
public abstract class GameLaunchPresenter extends ScreenPresenter {

    /**
     * Both are looked up from ServiceLocator when a subclass is constructed, so the locator must
     * be ready by then.
     */
    private final GameStore gameStore = ServiceLocator.getGameStore();
    private final FreeSpinManager freeSpinManager = ServiceLocator.getFreeSpinManager();

    /**
     * Marks the next launch as a free spin launch started from the given place.
     */
    protected void setFreeSpinLaunchAction(FreeSpinLaunchAction action) {
        freeSpinManager.setLaunchAction(action);
    }

    /**
     * Launches the game with the given unique id, reported as started from source.
     */
    protected void launchGame(String gameId, TrackingEvent.EventSection source) {
        LaunchEvent event = new LaunchEvent();
        event.gameId = gameId;
        event.source = source;
        Game game = gameStore.getGameByUniqueId(gameId);
        // An id unknown to the store still launches, only without a name.
        if (game != null) {
            event.gameName = game.getName();
        }
        launchGame(event);
    }

    /**
     * Opens the game screen for the event's game. Ignored without a view that launches games.
     */
    protected void launchGame(LaunchEvent event) {
        MvpView view = getView();
        // Checked before taking the free-spin action, so a launch without a GameView or without an
        // id leaves the action pending for a later launch.
        if (!(view instanceof GameView) || event.gameId == null) {
            return;
        }
        // Taking clears the action, so only this launch is reported as the free-spin launch.
        FreeSpinLaunchAction freeSpinAction = freeSpinManager.takeLaunchAction();
        if (freeSpinAction != null) {
            ServiceLocator.getEventTracker().track(TrackingEvent.EventType.FREE_SPIN_GAME_LAUNCH,
                    event.gameId, freeSpinAction.name());
        }
        ((GameView) view).launchGame(event.gameId,
                event.source == null ? null : event.source.name(), event);
    }

    /**
     * A game launch from the screen's components opens the game.
     */
    @Override
    public void onGameEvent(TrackingEvent event) {
        // Other event types are ignored; the cast assumes GAME_LAUNCH events are LaunchEvent
        // instances.
        if (event.getType() == TrackingEvent.EventType.GAME_LAUNCH) {
            launchGame((LaunchEvent) event);
        }
    }
}

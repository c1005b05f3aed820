/*
 * Static entry point that opens GameActivity from an activity. Only the activity and the game id
 * are forwarded, with null for the other two start arguments.
 */
package unnamed;

import android.app.Activity;

import com.zaltanor.androidnative.mvp.game.gamescreen.GameActivity;

/**
 * Opens the game screen for a game.
 */
public final class GameLauncher {

    private GameLauncher() {
    }

    /**
     * Opens the game screen; the game page itself is built from the game's configuration.
     */
    public static void launch(Activity activity, String gameId, boolean isMobileGame, String gameName) {
        GameActivity.start(activity, gameId, null, null);
    }
}

package unnamed;

import android.content.Intent;

import com.zaltanor.androidnative.mvp.game.gamescreen.GameActivity;

/**
 * A base activity for launching game content.
 *
 * @param <V> The view type to match the presenter
 * @param <P> The presenter to extend
 */
public abstract class BaseGameActivity<V extends GameView, P extends ActivityPresenter<V>> extends BaseActivity<V, P>
		implements EventListener, GameView {

	@Override
	public void launchGame(String gameId, String section, TrackingEvent.LaunchCallback launchEvent) {
		//Launch the game activity
		GameActivity.start(this, gameId, section, launchEvent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//Base behavior
		super.onActivityResult(requestCode, resultCode, data);

		//Check request
		if (requestCode == GameActivity.REQUEST_GAME && resultCode == RESULT_OK) {
			//Unpack the event
			LaunchEvent gameLaunchEvent = data.getBundleExtra("EXTRA_BUNDLE")
					.getParcelable("EXTRA_GAME_LAUNCH_EVENT");
			//Notify listener
			gameLaunchEvent.onGameFinished();
		}
	}

	@Override
	public void onEvent(TrackingEvent event) {
		//Forward launch command
		getPresenter().onGameEvent(event);
	}

}

/*
 * View contract for a game screen: launch receives a LaunchRequest to start, and showNoGame covers
 * the case with nothing to launch.
 */
package unnamed;

/**
 * A view that shows a game and launches it.
 */
public interface GameLaunchView extends MvpView {
    void launch(LaunchRequest request);

    void showNoGame();
}

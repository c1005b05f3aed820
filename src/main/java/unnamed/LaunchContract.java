/*
 * Declares a launch screen where the presenter names the game and color to show and starts
 * launches.
 */
package unnamed;

public interface LaunchContract {

    interface LaunchPresenterApi extends MvpPresenter<LaunchViewApi> {

        void showGame(String gameName, int color);

        void startLaunch();
    }

    interface LaunchViewApi extends GameLaunchView {

        void showGame(String gameName, int color);
    }

}

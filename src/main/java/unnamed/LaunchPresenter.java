/*
 * Holds the game name and color for a launch screen and shows them whenever a view attaches or
 * detaches, or a new game is set.
 */
package unnamed;

public class LaunchPresenter extends BasePresenter
        implements LaunchContract.LaunchPresenterApi {

    private int color;
    private String gameName;

    @Override
    protected void onViewAttached(MvpView view) {
        showCurrentGame((LaunchContract.LaunchViewApi) view);
    }

    @Override
    protected void onViewDetached(MvpView view) {
        // Detaching also redraws the outgoing view with the current game.
        refreshGame((LaunchContract.LaunchViewApi) view);
    }

    protected void showCurrentGame(LaunchContract.LaunchViewApi view) {
        applyGame(view);
    }

    protected void refreshGame(LaunchContract.LaunchViewApi view) {
        applyGame(view);
    }

    @Override
    public void showGame(String gameName, int color) {
        this.gameName = gameName;
        this.color = color;
        LaunchContract.LaunchViewApi view = (LaunchContract.LaunchViewApi) getView();
        if (view != null) {
            applyGame(view);
        }
    }

    @Override
    public void startLaunch() {
        LaunchContract.LaunchViewApi view = (LaunchContract.LaunchViewApi) getView();
        // The request is created even with no view, but it is only sent when a view is attached.
        LaunchRequest request = new LaunchRequest();
        if (view != null) {
            view.launch(request);
        }
    }

    private void applyGame(LaunchContract.LaunchViewApi view) {
        // Before showGame is first called, gameName is null, so the view shows its no-game state.
        if (gameName == null) {
            view.showNoGame();
        } else {
            view.showGame(gameName, color);
        }
    }

}

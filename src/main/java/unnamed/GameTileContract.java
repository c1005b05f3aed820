/*
 * Declares the calls between a game tile and its presenter, along with the tile's favorite states
 * and the two places a favorite toggle can come from.
 */
package unnamed;

public interface GameTileContract {

    /**
     * Where a favorite change started: the star on the tile image or the tile's option menu.
     */
    enum TileAction {
        IMAGE,
        MENU
    }

    enum FavoriteState {
        /**
         * HIDDEN removes the star entirely, while YES and NO pick the filled or outlined icon.
         */
        YES, NO, HIDDEN
    }

    interface GameTileViewApi extends MvpView {

        void setImage(String url);

        void setName(String name);

        void setJackpot(double value, boolean enabled);

        void setPrefetched(boolean active);

        void setColor(int rgb);

        void forwardLaunch(LaunchEvent launchEvent);

        void forwardInfo(InfoEvent infoEvent);

        void setFavoriteState(FavoriteState state, FavoriteEvent action);

        void setNewGame(boolean isNew);

        void showFavoriteDialog(FavoriteState state);

        void resetImage();

    }

    interface GameTilePresenterApi extends MvpPresenter<GameTileViewApi> {

        void loadGame(String gameId, boolean largeTile, Integer colorOverride);

        void onPlayClicked();

        void onFavoriteClicked();

        void onInfoClicked();

        void onTileAction(boolean favorite, TileAction action);

    }

}

package unnamed;

import com.zaltanor.androidnative.enums.WebPageError;

/**
 * Game launch contract interface API.
 */
public interface GameContract {

    /**
     * View abstraction.
     */
    interface GameViewApi extends WebContract.PageView {

        /**
         * The event carries the load time and the cached and prefetched flags collected during
         * launch.
         */
        void showStats(LaunchEvent launchEvent);

        /**
         * Used for SSL failures reported by the page.
         */
        void showError(WebPageError pageError);

        void showErrorMessage(String error);

        void showWebPage();

        void showLoginRequired();

        void showLoadingScreen();

        void hideStats();

    }

    /**
     * Presenter API definition.
     */
    interface GamePresenterApi extends WebContract.PagePresenter<GameViewApi> {

        /**
         * Set game id to open.
         *
         * @param id Uid of the game
         */
        void setGameId(String id);

        /**
         * Set event category and section.
         *
         * @param category Category name
         * @param section Section name
         */
        void setEventParams(String category, String section);

    }

}

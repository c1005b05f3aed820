package unnamed;

import java.util.List;

/**
 * Contract interfaces for the game list presenter and view.
 */
public interface GameListContract {

    /**
     * Presenter contract for the page view.
     */
    interface PageListPresenter extends MvpPresenter<PageListView> {

        void setCategoryId(int categoryId);

    }

    /**
     * Game list view contract.
     */
    interface PageListView extends MvpView, LoadingView {

        void showGames(List<String> gameIds);

        void showHeader(String title, int color);

        /**
         * Called in place of showGames when there is nothing to list.
         */
        void showEmpty();
    }

}

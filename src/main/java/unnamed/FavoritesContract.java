/*
 * Declares the favorites presenter and a view showing game ids, an error or empty state.
 */
package unnamed;

import java.util.List;

interface FavoritesContract {
    interface Presenter extends MvpPresenter<View> {
    }

    interface View extends MvpView {
        void showFavorites(List<String> gameUniqueIds);

        void showError();

        void showEmpty();
    }
}

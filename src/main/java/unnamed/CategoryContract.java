/*
 * Declares the category screen's view and presenter calls and the grid item that the presenter
 * hands to the view. The presenter fills the view with a header, items, a loading or error state,
 * and can ask it to open search or a game's info screen.
 */
package unnamed;

import java.util.List;

/**
 * Game category contract.
 */
public interface CategoryContract {

    interface CategoryViewApi extends ScreenView {

        void showHeader(String title, int color);

        void showItems(List<CategoryItem> items, int maxRowSpan);

        void showError();

        void showLoading();

        void openSearch();

        void openGameInfo(String gameId);
    }

    interface CategoryPresenterApi extends MvpPresenter<CategoryViewApi> {
        void setCategoryId(int id);

        void refresh();

        void onSearchClicked();
    }

    enum ItemType {
        GAME
    }

    class CategoryItem {
        public final ItemType type;
        public final String id;
        public final int version;
        public final int color;
        /**
         * Grid columns the item spans; a game takes one.
         */
        public final int spanSize;

        CategoryItem(ItemType type, String id, int color) {
            this.type = type;
            this.id = id;
            this.color = color;
            this.spanSize = 1;
            // The bit for the type's position, so GAME, with ordinal 0, gives 1 << 0 = 1.
            this.version = (1 << type.ordinal());
        }
    }

}

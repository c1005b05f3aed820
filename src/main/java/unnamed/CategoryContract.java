package unnamed;

import java.util.List;

/**
 * Game category contract.
 */
public interface CategoryContract {

    interface CategoryViewApi extends ScreenView {

        void showHeader(String title, int color);

        void showItems(List<CategoryItem> items, int maxRowSpan);

        void setTitle(String title);

        void showError();

        void showLoading();
    }

    interface CategoryPresenterApi extends ScreenPresenterApi<CategoryViewApi> {
        void setCategoryId(int id);

        void refresh();
    }

    /**
     * Ordinals serve as RecyclerView view types, so reordering constants changes those numbers.
     */
    enum ItemType {
        GAME
    }

    class CategoryItem {
        public final ItemType type;
        public final String id;
        public final int version;
        public final int color;

        CategoryItem(ItemType type, String id, int color) {
            this.type = type;
            this.id = id;
            this.color = color;
            // One bit per type: GAME has ordinal 0, so version is 1 << 0 = 1.
            this.version = (1 << type.ordinal());
        }
    }

}

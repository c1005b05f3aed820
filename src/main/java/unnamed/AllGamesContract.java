/*
 * Declares the presenter and view for a list that mixes category and promotion rows; each ListItem
 * holds an id and its row type.
 */
package unnamed;

import java.util.List;

public interface AllGamesContract {
    enum ItemType {
        CATEGORY,
        PROMOTION
    }

    interface Presenter extends MvpPresenter<View> {
    }

    interface View extends ContentView {
        void showItems(List<ListItem> items);

        void showEmpty();
    }

    class ListItem {
        public int id;
        public ItemType type;

        ListItem(int id, ItemType type) {
            this.id = id;
            this.type = type;
        }
    }
}

/*
 * Pairs a header view that shows a category's name and colour with a presenter that handles "more"
 * clicks.
 */
package unnamed;

/**
 * Contract of a category row's header: name, colour and a "more" button.
 */
public interface CategoryHeaderContract {

    interface Presenter extends MvpPresenter<View> {

        void setCategory(String name, int color);

        void onMoreClicked();
    }

    interface View extends ComponentView {

        void showHeader(String name, int color);
    }
}

/*
 * Pairs the promo message view, which shows text and closes itself, with a presenter that only
 * reacts to the close tap.
 */
package unnamed;

/**
 * The promo message a player sees on entering the casino after the first log-in.
 */
public interface PromoMessageContract {

    /**
     * When the message is shown.
     */
    enum Source {
        /**
         * The only source the contract defines.
         */
        ENTRY
    }

    interface View extends ActivityView {
        void showPromoMessage(String text);
    }

    interface Presenter extends MvpPresenter<View> {
        void onCloseClicked();
    }
}

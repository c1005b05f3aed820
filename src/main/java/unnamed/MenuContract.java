/*
 * Defines the side menu's view, its presenter callbacks, and a provider that builds the menu items
 * for a given login state.
 */
package unnamed;

public interface MenuContract {

    interface View extends MvpView {
        void showLoading();

        void hideLoading();

        void openSettings();

        void openPromotions();

        void openHelp();

        void showLoggedOutState();

        void showHelpScreen();

        void showBadge(int count);

        void setMenuItems(MenuItem[] items);

        void closeMenu();

        /**
         * The presenter passes the unread message count; the promotions entry shows it.
         */
        void showPromotionsBadge(int count);

        void openContact();

        void openAbout();

    }

    interface Presenter extends MvpPresenter<View> {
        void onLoginClicked();

        void onLogoutClicked();

        void onHelpClicked();

        void onSettingsClicked();

        void onPromotionsClicked();

        void onContactClicked();

        void onAboutClicked();

        void onSessionChanged();

        void onRefreshed();
    }

    /**
     * Returns the complete ordered item list for one login state. The presenter hands the result
     * straight to setMenuItems on every login state change.
     */
    interface MenuItemProvider {
        MenuItem[] buildItems(boolean loggedIn);
    }
}

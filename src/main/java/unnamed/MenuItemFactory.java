/*
 * Builds the side menu for one login state as an ordered array. Promotions comes first; profile
 * and withdraw are added only when logged in; settings, help, contact, about and terms follow. A
 * final user-status entry switches its text, icon and colour between log-out and log-in. Logged
 * out this gives seven items, and logged in it gives nine.
 */
package unnamed;

import ccom.exclusivecasino.androidnative.R;

import java.util.ArrayList;
import java.util.List;

public class MenuItemFactory implements MenuContract.MenuItemProvider {

    @Override
    public MenuItem[] buildItems(boolean loggedIn) {
        List<MenuItem> menuItems = new ArrayList<>();

        MenuItem promotions = new MenuItem(MenuItem.Id.PROMOTIONS, R.string.promotions_title,
                R.drawable.ic_promotions_black_24dp, R.color.black);
        menuItems.add(promotions);

        if (loggedIn) {
            MenuItem profile = new MenuItem(MenuItem.Id.PROFILE, R.string.tab_profile,
                    R.drawable.ic_profile_black_24dp, R.color.black);
            menuItems.add(profile);

            MenuItem withdraw = new MenuItem(MenuItem.Id.WITHDRAW, R.string.cashier_withdraw,
                    R.drawable.ic_menu_withdraw_24dp, R.color.black);
            menuItems.add(withdraw);
        }

        MenuItem settings = new MenuItem(MenuItem.Id.SETTINGS, R.string.settings_title,
                R.drawable.ic_menu_settings_24dp, R.color.black);
        menuItems.add(settings);

        MenuItem help = new MenuItem(MenuItem.Id.HELP, R.string.help_title,
                R.drawable.ic_menu_help_24dp, R.color.black);
        menuItems.add(help);

        MenuItem contactUs = new MenuItem(MenuItem.Id.CONTACT_US, R.string.contact_title,
                R.drawable.ic_menu_contact_24dp, R.color.black);
        menuItems.add(contactUs);

        MenuItem aboutUs = new MenuItem(MenuItem.Id.ABOUT_US, R.string.about_us_title,
                R.drawable.ic_menu_about_us_24dp, R.color.black);
        menuItems.add(aboutUs);

        MenuItem terms = new MenuItem(MenuItem.Id.TERMS_AND_CONDITIONS, R.string.terms_conditions_title,
                R.drawable.ic_menu_terms_24dp, R.color.black);
        menuItems.add(terms);

        MenuItem userStatus = createUserStatusItem(loggedIn);
        menuItems.add(userStatus);

        // Passing a presized array lets toArray fill and return that same array.
        return menuItems.toArray(new MenuItem[menuItems.size()]);
    }

    /**
     * Both variants use the USER_STATUS id, so a lookup by id finds whichever one is present; only
     * text, icon and colour depend on the session.
     */
    private static MenuItem createUserStatusItem(boolean loggedIn) {
        if (loggedIn) {
            return new MenuItem(MenuItem.Id.USER_STATUS, R.string.action_logout,
                    R.drawable.ic_menu_logout_24dp, R.color.menu_screen_logout_user_button);
        }

        return new MenuItem(MenuItem.Id.USER_STATUS, R.string.action_login,
                R.drawable.ic_menu_login_24dp, R.color.menu_screen_login_user_button);
    }
}

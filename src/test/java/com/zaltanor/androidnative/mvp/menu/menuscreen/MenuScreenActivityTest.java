/*
 * Opens MenuScreenActivity against CasinoStandIn and checks its entries as a guest and as player1.
 * It also checks the screens those entries start. Helpers read the menu through its ListView
 * adapter rather than the views. entries turns each MenuItem into its resolved title and badge
 * count. click finds an entry by title, performs the item click and returns the intent it started.
 * The About us and Contact us tests then start those intents themselves and wait for the text that
 * the server supplies.
 */
package com.zaltanor.androidnative.mvp.menu.menuscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import ccom.exclusivecasino.androidnative.R;

import com.zaltanor.androidnative.AppDriver;
import com.zaltanor.androidnative.mvp.user.login.LoginActivity;
import com.zaltanor.androidnative.mvp.webpage.WebPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.CasinoStandIn;
import unnamed.MenuItem;
import unnamed.ServiceLocator;

/**
 * Side menu (job 13) and its About us, Contact us, help and terms screens (job 14), against the
 * casino stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuScreenActivityTest {

    @Before
    public void setUp() {
        CasinoStandIn.start();
    }

    /**
     * The adapter is set only after the entries are built, so callers get a menu whose items can
     * be read.
     */
    private static MenuScreenActivity openMenu() {
        MenuScreenActivity menu = AppDriver.start(MenuScreenActivity.class, new Intent());
        AppDriver.waitFor(() -> list(menu).getAdapter() != null);
        return menu;
    }

    /**
     * The list is looked up again on every call instead of being cached.
     */
    private static ListView list(Activity menu) {
        return menu.findViewById(R.id.menu_list);
    }

    /** Entry titles in order, each followed by its badge count when it shows one. */
    private static List<String> entries(Activity menu) {
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < list(menu).getCount(); i++) {
            MenuItem item = (MenuItem) list(menu).getItemAtPosition(i);
            entries.add(menu.getString(item.getTitleRes()));
            // A badge adds its count right after the title, e.g. Promotions with 1 unread message
            // gives "Promotions", "1"; a count of 0 adds nothing.
            if (item.getNotificationCount() > 0) {
                entries.add(String.valueOf(item.getNotificationCount()));
            }
        }
        return entries;
    }

    /**
     * The view argument is null and both position and id are the index. The result is the intent
     * the click started, or null if it started nothing. A title that is not in the menu throws.
     */
    private static Intent click(Activity menu, String entry) {
        for (int i = 0; i < list(menu).getCount(); i++) {
            // Titles are compared after getString, so the match uses the text the menu shows.
            if (menu.getString(((MenuItem) list(menu).getItemAtPosition(i)).getTitleRes()).equals(entry)) {
                list(menu).performItemClick(null, i, i);
                // getNextStartedActivity consumes the intent, so successive clicks on the same
                // menu each return their own intent.
                return shadowOf(menu).getNextStartedActivity();
            }
        }
        throw new AssertionError("No entry " + entry);
    }

    private static String texts(Activity activity) {
        return AppDriver.visibleTexts(activity.findViewById(android.R.id.content)).toString();
    }

    @Test
    public void guestEntriesEndWithLogInWhichOpensTheLogInScreen() {
        MenuScreenActivity menu = openMenu();
        // A guest gets no Profile or Withdraw, and Log in is always last.
        assertEquals(Arrays.asList("Promotions", "Settings", "Help", "Contact us", "About us",
                "Terms and conditions", "Log in"), entries(menu));
        assertEquals(LoginActivity.class.getName(), click(menu, "Log in").getComponent().getClassName());
        // Starting log-in also finishes the menu.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void playerEntriesShowBadgesAndEndWithLogOutWhichLogsOut() {
        ServiceLocator.getAuthService().logIn("player1", "secret1", null);
        AppDriver.waitFor(() -> ServiceLocator.getAuthService().isLoggedIn());
        MenuScreenActivity menu = openMenu();
        // player1 has 1 unread promo message (promotions) and 2 unread inbox messages (profile).
        List<String> expected = Arrays.asList("Promotions", "1", "Profile", "2", "Withdraw", "Settings",
                "Help", "Contact us", "About us", "Terms and conditions", "Log out");
        // The badge counts arrive after the entries, so the test waits for the full list rather
        // than asserting at once.
        AppDriver.waitFor(() -> expected.equals(entries(menu)));

        // The last entry logs the player out and closes the menu.
        click(menu, "Log out");
        AppDriver.waitFor(() -> !ServiceLocator.getAuthService().isLoggedIn());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void aboutAndContactShowTheServerTexts() {
        MenuScreenActivity menu = openMenu();
        Intent aboutIntent = click(menu, "About us");
        assertEquals(AboutUsActivity.class.getName(), aboutIntent.getComponent().getClassName());
        Activity about = AppDriver.start(AboutUsActivity.class, aboutIntent);
        // The About us text comes from the server, so it appears only after the screen has loaded
        // it.
        AppDriver.waitFor(() -> texts(about).contains("StandInCasino is a test casino"));

        Intent contactIntent = click(menu, "Contact us");
        assertEquals(ContactUsActivity.class.getName(), contactIntent.getComponent().getClassName());
        Activity contact = AppDriver.start(ContactUsActivity.class, contactIntent);
        AppDriver.waitFor(() -> texts(contact).contains("support@standin.test"));
    }

    @Test
    public void helpAndTermsOpenTheirPagesWithBrandAndLanguage() {
        // The splash has the configuration loaded before any menu opens.
        ServiceLocator.getConfigProvider().refresh();
        // openMenu is called only once the configuration is ready, because the page addresses are
        // built from it.
        AppDriver.waitFor(() -> ServiceLocator.getConfigProvider().isReady());
        MenuScreenActivity menu = openMenu();
        Intent help = click(menu, "Help");
        // Both clicks go to the same menu, and each returns the intent its own click started.
        Intent terms = click(menu, "Terms and conditions");
        assertEquals(WebPageActivity.class.getName(), help.getComponent().getClassName());
        String helpUrl = help.getStringExtra("EXTRA_URL");
        String termsUrl = terms.getStringExtra("EXTRA_URL");
        // Both pages take the server's base address plus query parameters, e.g. lang= for help and
        // brand= for terms.
        assertTrue(helpUrl, helpUrl.startsWith("http://127.0.0.1:8089/pages/help") && helpUrl.contains("lang="));
        assertTrue(termsUrl, termsUrl.startsWith("http://127.0.0.1:8089/pages/terms") && termsUrl.contains("brand="));
    }
}

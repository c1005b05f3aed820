/*
 * Opens LanguageActivity against a CasinoStandIn server, checks that three languages are listed
 * and picks Deutsch by clicking its list item. The click must start the splash and store both the
 * language tag and its skin id in the preferences. After the splash starts the lobby again, the
 * test checks the German locale, a text served for that skin on the about screen, and the euro
 * sign in a jackpot amount.
 */
package com.zaltanor.androidnative.mvp.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import ccom.exclusivecasino.androidnative.R;

import com.zaltanor.androidnative.AppDriver;
import com.zaltanor.androidnative.mvp.game.categoryscreen.CategoryScreenActivityTest;
import com.zaltanor.androidnative.mvp.gameinfo.GameInfoActivity;
import com.zaltanor.androidnative.mvp.menu.menuscreen.AboutUsActivity;
import com.zaltanor.androidnative.mvp.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.server.CasinoStandIn;
import unnamed.ClientPreference;
import unnamed.ServiceLocator;

/**
 * Language (job 15): the skins' languages are listed; a new choice is stored with its skin and the
 * app starts again from the splash, in the new language.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    @Test
    public void choiceIsStoredAndTheAppRestartsFromTheSplash() {
        CasinoStandIn.start();
        LanguageActivity screen = AppDriver.start(LanguageActivity.class, new Intent());
        ListView list = screen.findViewById(R.id.language_list);
        // The list is filled once the languages arrive, so the test waits for both an adapter and
        // three entries.
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getCount() == 3);
        List<String> languages = new ArrayList<>();
        int german = -1;
        // Every entry is collected for the failure message, and the index of Deutsch is kept for
        // the click; -1 means it was not found.
        for (int i = 0; i < list.getCount(); i++) {
            languages.add((String) list.getItemAtPosition(i));
            if ("Deutsch".equals(list.getItemAtPosition(i))) {
                german = i;
            }
        }
        assertTrue(languages.toString(), languages.contains("English") && languages.contains("Español") && german >= 0);

        // The click passes a null view and the position as both position and id.
        list.performItemClick(null, german, german);
        Activity[] splash = new Activity[1];
        // A one-element array lets the lambda store the started activity, since a lambda can only
        // read locals that are effectively final.
        AppDriver.waitFor(() -> (splash[0] = AppDriver.followStarted(screen)) != null);
        assertTrue(splash[0] instanceof SplashActivity);
        // The choice is stored as the tag de-DE, and the skin id is stored along with it.
        assertEquals("de-DE", ServiceLocator.getStorage().getPreferences().get(ClientPreference.LANGUAGE, (String) null));
        // The stand-in's German skin.
        assertEquals(2, ServiceLocator.getStorage().getPreferences().get(ClientPreference.SKIN_ID, -1));

        // After the restart the app is in German: its locale and the server's texts.
        AppDriver.waitFor(() -> CategoryScreenActivityTest.lobbyStarted(splash[0]));
        // The locale is read from the restarted splash's resources, so it shows the configuration
        // the app now runs with.
        assertEquals("de", splash[0].getResources().getConfiguration().getLocales().get(0).getLanguage());
        Activity about = AppDriver.start(AboutUsActivity.class, new Intent());
        // The about screen shows a text from the server for the German skin, which shows the new
        // skin is in use.
        AppDriver.waitFor(() -> AppDriver.visibleTexts(about.findViewById(android.R.id.content)).toString().contains("Testcasino"));
        // A guest's amounts are in the German casino's currency.
        AppDriver.waitFor(() -> ServiceLocator.getJackpotSource().getJackpotAmount("1005-3-0") > 0);
        Activity info = AppDriver.start(GameInfoActivity.class, new Intent().putExtra("EXTRA_GAME_ID", "1005-3-0"));
        AppDriver.waitFor(() -> info.findViewById(R.id.game_info_jackpot).isShown());
        String jackpot = ((TextView) info.findViewById(R.id.game_info_jackpot)).getText().toString();
        // The jackpot amount includes the euro sign, so a guest's amounts use the new skin's
        // currency.
        assertTrue(jackpot, jackpot.contains("€"));
    }
}

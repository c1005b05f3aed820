/*
 * Runs the splash against a CasinoStandIn server and opens GameInfoActivity by game id, stopping
 * the server after each test. The first test reads the visible texts for a game without a jackpot
 * and checks that Play starts GameActivity with the same id and the GAME_INFO section. It then
 * waits for jackpots to arrive and opens a game that has one. The second test shows that an id not
 * found in the menu leaves the screen on its wait view.
 */
package com.zaltanor.androidnative.mvp.gameinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import ccom.exclusivecasino.androidnative.R;

import com.zaltanor.androidnative.AppDriver;
import com.zaltanor.androidnative.mvp.game.categoryscreen.CategoryScreenActivityTest;
import com.zaltanor.androidnative.mvp.game.gamescreen.GameActivity;
import com.zaltanor.androidnative.mvp.splash.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.server.CasinoStandIn;
import unnamed.ServiceLocator;

/**
 * Game info screen (job 7): category, name, reels x rows, lines, description and jackpot of a
 * game, and Play opening the game screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GameInfoActivityTest {

    @After
    public void stopServer() {
        CasinoStandIn.stop(CasinoStandIn.DEFAULT_PORT);
    }

    @Test
    public void showsTheGameAndPlayLaunchesIt() {
        CasinoStandIn.start();
        SplashActivity splash = AppDriver.start(SplashActivity.class, new Intent());
        AppDriver.waitFor(() -> CategoryScreenActivityTest.lobbyStarted(splash));

        Activity info = AppDriver.start(GameInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GameInfoActivity.class)
                        .putExtra("EXTRA_GAME_ID", "1001-1-0"));
        // The texts are read only after the game name appears, so the other fields have been
        // filled in too.
        AppDriver.waitFor(() -> AppDriver.visibleTexts(info.findViewById(R.id.content)).contains("Lucky Sevens"));
        List<String> texts = AppDriver.visibleTexts(info.findViewById(R.id.content));
        assertTrue(texts.toString(), texts.contains("Classic Slots") && texts.contains("Reels: 3x3")
                && texts.contains("Lines: 5") && texts.toString().contains("cherries, bars and sevens"));
        // This game has no jackpot, so the jackpot view stays hidden.
        assertFalse(info.findViewById(R.id.game_info_jackpot).isShown());

        info.findViewById(R.id.game_info_play).performClick();
        Intent game = shadowOf(info).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("1001-1-0", game.getStringExtra("EXTRA_GAME_ID"));
        // The section extra tells the game screen which screen launched it.
        assertEquals("GAME_INFO", game.getStringExtra("EXTRA_SECTION"));

        // The screen reads the jackpot once, when it opens: open it after the jackpots arrived.
        AppDriver.waitFor(() -> ServiceLocator.getJackpotSource().getJackpotAmount("1005-3-0") > 0);
        Activity jackpotGame = AppDriver.start(GameInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GameInfoActivity.class)
                        .putExtra("EXTRA_GAME_ID", "1005-3-0"));
        // The jackpot view appears only for the game that has a jackpot, and its text is checked
        // against the expected amount.
        AppDriver.waitFor(() -> jackpotGame.findViewById(R.id.game_info_jackpot).isShown());
        assertTrue(((TextView) jackpotGame.findViewById(R.id.game_info_jackpot)).getText().toString().contains("25,0"));
    }

    @Test
    public void aGameNotInTheMenuStaysLoading() {
        CasinoStandIn.start();
        SplashActivity splash = AppDriver.start(SplashActivity.class, new Intent());
        AppDriver.waitFor(() -> CategoryScreenActivityTest.lobbyStarted(splash));
        // The game's category is looked up in the loaded menu.
        AppDriver.waitFor(() -> ServiceLocator.getCategoryRepository().isReady());

        Activity info = AppDriver.start(GameInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GameInfoActivity.class)
                        .putExtra("EXTRA_GAME_ID", "9999-1-0"));
        AppDriver.waitFor(() -> info.findViewById(R.id.wait).isShown());
    }
}

/*
 * Covers the game screen for a logged-in player and for a guest, each test starting its own
 * CasinoStandIn server and running the splash until the lobby starts, with the server stopped
 * afterwards. The logged-in test goes from the game info screen's Play button to GameActivity and
 * checks the loaded real-money URL. It then reloads the game list and checks that the page is left
 * alone, and sends the return URL, which closes the screen with a result holding the launch event.
 * The guest test turns off anonymous play and checks for a toast, a finished screen and no loaded
 * page.
 */
package com.zaltanor.androidnative.mvp.game.gamescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import ccom.exclusivecasino.androidnative.R;

import com.zaltanor.androidnative.AppDriver;
import com.zaltanor.androidnative.mvp.game.categoryscreen.CategoryScreenActivityTest;
import com.zaltanor.androidnative.mvp.gameinfo.GameInfoActivity;
import com.zaltanor.androidnative.mvp.splash.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.CasinoStandIn;
import unnamed.ServiceLocator;

/**
 * Play (job 6) for a logged-in player: the real-money URL with a fresh token, and the return URL
 * bringing the launching screen back with the launch event; a guest without demo play is told to
 * log in.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    @After
    public void stopServer() {
        CasinoStandIn.stop(CasinoStandIn.DEFAULT_PORT);
    }

    @Test
    public void loggedInPlayLoadsTheRealMoneyUrlAndReturnUrlCloses() {
        CasinoStandIn.start();
        SplashActivity splash = AppDriver.start(SplashActivity.class, new Intent());
        AppDriver.waitFor(() -> CategoryScreenActivityTest.lobbyStarted(splash));
        // Login happens after startup and before the info screen opens, so the play request is
        // made as the logged-in player.
        ServiceLocator.getAuthService().logIn("player1", "secret1", null);
        AppDriver.waitFor(() -> ServiceLocator.getAuthService().isLoggedIn());

        Activity info = AppDriver.start(GameInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GameInfoActivity.class)
                        .putExtra("EXTRA_GAME_ID", "1004-1-0"));
        AppDriver.waitFor(() -> info.findViewById(R.id.game_info_play).isShown());
        info.findViewById(R.id.game_info_play).performClick();
        GameActivity game = (GameActivity) AppDriver.followStarted(info);
        WebView page = game.findViewById(R.id.game_web_view);
        AppDriver.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        String url = shadowOf(page).getLastLoadedUrl();
        // A logged-in launch asks for real money, names the player and carries a non-empty token,
        // so "token=&" must not appear.
        assertTrue(url, url.contains("forReal=true") && url.contains("login=player1")
                && url.contains("gameId=1004") && !url.contains("token=&"));

        // A later load of the game list asks for no new token: the page stays as it is.
        Object before = ServiceLocator.getGameStore().getGameByUniqueId("1004-1-0");
        ServiceLocator.getGameStore().refresh();
        AppDriver.waitFor(() -> ServiceLocator.getGameStore().isReady()
                && ServiceLocator.getGameStore().getGameByUniqueId("1004-1-0") != before);
        // For 1.5 seconds after the reload, each poll asserts the URL is unchanged, and the
        // condition only becomes true once the deadline has passed.
        long until = System.currentTimeMillis() + 1500;
        AppDriver.waitFor(() -> {
            assertEquals(url, shadowOf(page).getLastLoadedUrl());
            return System.currentTimeMillis() > until;
        });

        // The return URL is fed through the page's WebViewClient as if the game had navigated to
        // it, which must finish the screen with RESULT_OK.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1:8089/game/return");
        assertTrue(game.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
        // The launch event sits in a bundle extra inside the result intent and names the game that
        // was played.
        assertEquals("1004-1-0", ((unnamed.LaunchEvent) shadowOf(game).getResultIntent()
                .getBundleExtra("EXTRA_BUNDLE").getParcelable("EXTRA_GAME_LAUNCH_EVENT")).gameId);
    }

    @Test
    public void guestWithoutDemoPlayIsToldToLogIn() {
        // With anonymous play turned off, a guest has no demo URL to load.
        CasinoStandIn.start().setAnonymousPlay(false);
        SplashActivity splash = AppDriver.start(SplashActivity.class, new Intent());
        AppDriver.waitFor(() -> CategoryScreenActivityTest.lobbyStarted(splash));
        GameActivity game = AppDriver.start(GameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("EXTRA_GAME_ID", "1001-1-0"));
        AppDriver.waitFor(game::isFinishing);
        assertEquals("Please log in to play this game", ShadowToast.getTextOfLatestToast());
        // The screen finishes without loading any URL.
        assertNull(shadowOf((WebView) game.findViewById(R.id.game_web_view)).getLastLoadedUrl());
    }
}

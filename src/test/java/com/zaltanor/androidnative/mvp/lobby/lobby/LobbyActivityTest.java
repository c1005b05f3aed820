/*
 * Drives the app from SplashActivity into LobbyActivity against the CasinoStandIn server and
 * checks what the lobby shows to a guest and to logged-in players. startLobby is the shared entry
 * point. It starts the server and waits for the splash to hand off to the lobby. For a named
 * player it then logs in through the AuthService from ServiceLocator. Only after that does it
 * follow the started activity, so the lobby is created after the log-in has finished. Each test
 * then reads visible texts, views or the latest dialog.
 */
package com.zaltanor.androidnative.mvp.lobby.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import ccom.exclusivecasino.androidnative.R;

import com.zaltanor.androidnative.AppDriver;
import com.zaltanor.androidnative.mvp.external.ExternalAuthActivity;
import com.zaltanor.androidnative.mvp.game.categoryscreen.CategoryScreenActivityTest;
import com.zaltanor.androidnative.mvp.splash.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubs.server.CasinoStandIn;
import unnamed.Callback;
import unnamed.ApiResult;
import unnamed.ServiceLocator;

/**
 * Guest lobby (job 2) and user lobby (job 4), started from the splash against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LobbyActivityTest {

    /**
     * Runs after every test, failing ones included, so the next test's CasinoStandIn.start finds
     * the default port free.
     */
    @After
    public void stopServer() {
        CasinoStandIn.stop(CasinoStandIn.DEFAULT_PORT);
    }

    /**
     * A null username gives the guest lobby: the log-in step is skipped and password is not used.
     */
    private static LobbyActivity startLobby(String username, String password) {
        CasinoStandIn.start();
        SplashActivity splash = AppDriver.start(SplashActivity.class, new Intent());
        // Log-in waits until the splash has started the lobby, so it runs after the splash has
        // loaded its data.
        AppDriver.waitFor(() -> CategoryScreenActivityTest.lobbyStarted(splash));
        if (username != null) {
            // A one-element array lets the anonymous callback set a flag that the wait lambda
            // reads, since both may only capture effectively final locals.
            final boolean[] done = new boolean[1];
            ServiceLocator.getAuthService().logIn(username, password, new Callback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    done[0] = true;
                }

                @Override
                public void onError(ApiResult result) {
                    // A refused log-in raises an AssertionError from the callback instead of
                    // setting the flag.
                    throw new AssertionError("log-in refused");
                }
            });
            AppDriver.waitFor(() -> done[0]);
        }
        // The cast assumes the splash's next started activity is the lobby.
        return (LobbyActivity) AppDriver.followStarted(splash);
    }

    /**
     * The tall 411dp by 1400dp screen leaves room for the promotion, both category rows and their
     * tiles at once.
     */
    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    public void guestLobbyShowsPromotionsCategoryRowsWithTilesAndAuthButtons() {
        LobbyActivity lobby = startLobby(null, null);
        // The tile title appears only after the categories arrive, so the test waits for it before
        // reading all the texts.
        AppDriver.waitFor(() -> AppDriver.visibleTexts(lobby.findViewById(R.id.content)).contains("Lucky Sevens"));
        List<String> texts = AppDriver.visibleTexts(lobby.findViewById(R.id.content));
        // The list itself is the failure message, so a miss shows everything that was visible.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Sign up", "Log in",
                "Double your first deposit", "Video Slots", "Classic Slots", "More", "Lucky Sevens", "NEW")));
        // A guest does not see the promotion for logged-in players only.
        assertTrue(texts.toString(), !texts.contains("Free spins Friday"));
        // Sign up opens the sign-up page of the lobby components the splash loaded.
        lobby.findViewById(R.id.button_sign_up).performClick();
        // getNextStartedActivity consumes the intent, so this reads the one started by the click.
        assertEquals(ExternalAuthActivity.class.getName(), shadowOf(lobby).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void userLobbyShowsBalanceTabsAndBalanceDialog() {
        LobbyActivity lobby = startLobby("player1", "secret1");
        TextView title = lobby.findViewById(R.id.toolbar_title);
        // player1's account is in euros.
        AppDriver.waitFor(() -> title.getText() != null && title.getText().toString().contains("€100.00"));
        // A logged-in lobby has exactly two tabs.
        assertEquals(2, ((TabLayout) lobby.findViewById(R.id.lobby_tabs)).getTabCount());

        // Tapping the toolbar title opens the balance dialog, which shows the same balance as the
        // title.
        title.performClick();
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.balance)).getText().toString().contains("€100.00"));
        assertTrue(((TextView) dialog.findViewById(R.id.play_through_balance)).getText().toString().contains("20"));
        // Complimentary points must match exactly, while the balances above only need to contain
        // their values.
        assertEquals("120", ((TextView) dialog.findViewById(R.id.complimentary_points)).getText().toString());
    }

    @Test
    public void emptyBalanceAsksForADeposit() {
        // With player2 the dialog appears with no tap, right after the lobby opens, and its
        // message asks for a deposit.
        startLobby("player2", "secret2");
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("Deposit"));
    }
}

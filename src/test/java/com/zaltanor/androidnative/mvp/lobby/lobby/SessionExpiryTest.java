/*
 * Checks that the lobby reacts to a session that expires on the server. @Before starts
 * CasinoStandIn, lets the splash open the lobby and logs player1 in, keeping the AuthService that
 * later assertions read. The first test rebuilds the lobby from the splash's started intent. It
 * expires all sessions on the server and sends the app to the background and back, then follows
 * the dialog to LoginActivity. The second test needs no screen: a balance refresh that the server
 * refuses is enough to move the AuthService to SESSION_EXPIRED.
 */
package com.zaltanor.androidnative.mvp.lobby.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.zaltanor.androidnative.AppDriver;
import com.zaltanor.androidnative.mvp.game.categoryscreen.CategoryScreenActivityTest;
import com.zaltanor.androidnative.mvp.splash.SplashActivity;
import com.zaltanor.androidnative.mvp.user.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.CasinoStandIn;
import unnamed.AuthService;
import unnamed.ServiceLocator;

/**
 * Session expiry (job 16) as the player sees it in the lobby: back in the foreground the session
 * check finds it expired, the dialog says so, OK opens log-in and the guest lobby stays. A request
 * the server refuses for a dropped session expires it too.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {

    private CasinoStandIn server;
    private SplashActivity splash;
    private AuthService auth;

    /**
     * The log-in passes a null callback, so the setup polls isLoggedIn instead of waiting for an
     * answer.
     */
    @Before
    public void logIn() {
        server = CasinoStandIn.start();
        splash = AppDriver.start(SplashActivity.class, new Intent());
        AppDriver.waitFor(() -> CategoryScreenActivityTest.lobbyStarted(splash));
        auth = ServiceLocator.getAuthService();
        auth.logIn("player1", "secret1", null);
        AppDriver.waitFor(auth::isLoggedIn);
    }

    @After
    public void stopServer() {
        CasinoStandIn.stop(CasinoStandIn.DEFAULT_PORT);
    }

    @Test
    public void expiredSessionDialogLeadsToLogIn() {
        // The lobby intent may have been recorded on the splash or on the application, so the
        // application's record is the fallback.
        Intent lobbyIntent = shadowOf(splash).getNextStartedActivity();
        ActivityController<LobbyActivity> controller = Robolectric.buildActivity(LobbyActivity.class,
                lobbyIntent != null ? lobbyIntent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        LobbyActivity lobby = controller.get();

        // Sessions are expired on the server first, so the check that runs on the return to the
        // foreground is refused.
        server.expireAllSessions();
        // Trimming memory with TRIM_MEMORY_UI_HIDDEN and cycling the lobby through pause, stop,
        // start and resume acts out going to the background and coming back.
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        controller.pause().stop().start().resume();
        AppDriver.waitFor(() -> auth.getState() == AuthService.LoginState.SESSION_EXPIRED);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Your session has expired. Please log in again.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // While the dialog is up, the lobby already shows the guest Log in button.
        assertTrue(AppDriver.visibleTexts(lobby.findViewById(android.R.id.content)).contains("Log in"));

        // OK both starts LoginActivity and resets the state to NOT_LOGGED_IN.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> !dialog.isShowing());
        assertEquals(LoginActivity.class.getName(), shadowOf(lobby).getNextStartedActivity().getComponent().getClassName());
        assertEquals(AuthService.LoginState.NOT_LOGGED_IN, auth.getState());
    }

    @Test
    public void requestTheServerRefusesForADroppedSessionExpiresIt() {
        server.expireAllSessions();
        // The refresh runs with no lobby open; the refused request alone expires the session.
        ServiceLocator.getBalanceManager().refresh();
        AppDriver.waitFor(() -> auth.getState() == AuthService.LoginState.SESSION_EXPIRED);
    }
}

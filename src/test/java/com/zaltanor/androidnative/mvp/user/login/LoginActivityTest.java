/*
 * Checks three things on the log-in screen: field validation, the dialog shown when the server
 * refuses a password, and the move to the lobby after a good log-in. setUp calls
 * CasinoStandIn.start(), which stops any server already on the port, so each test gets fresh
 * server data. It then waits for the auth service to be ready. signIn fills both fields and clicks
 * sign-in. Field errors are read from the TextInputLayout wrappers, not from the EditTexts.
 */
package com.zaltanor.androidnative.mvp.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.TextView;

import ccom.exclusivecasino.androidnative.R;

import com.zaltanor.androidnative.AppDriver;
import com.zaltanor.androidnative.mvp.lobby.lobby.LobbyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.CasinoStandIn;
import unnamed.AuthService;
import unnamed.Lifecycle;
import unnamed.ServiceLocator;

/**
 * Log in (job 3) against the casino stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private AuthService auth;

    @Before
    public void setUp() {
        CasinoStandIn.start();
        auth = ServiceLocator.getAuthService();
        AppDriver.waitFor(() -> ((Lifecycle) auth).isReady());
    }

    private static LoginActivity open() {
        // All three tests open the screen with this LOBBY referrer extra.
        return AppDriver.start(LoginActivity.class, new Intent().putExtra("EXTRA_REFERRER", "LOBBY"));
    }

    private static void signIn(LoginActivity login, String username, String password) {
        ((EditText) login.findViewById(R.id.username_text_login)).setText(username);
        ((EditText) login.findViewById(R.id.password_text_login)).setText(password);
        login.findViewById(R.id.login_screen_sign_in_button).performClick();
    }

    private static String error(LoginActivity login, int layoutId) {
        CharSequence error = ((TextInputLayout) login.findViewById(layoutId)).getError();
        // Gives null when the layout shows no error, so a cleared message can be checked with
        // assertNull.
        return error == null ? null : error.toString();
    }

    @Test
    public void emptyAndShortFieldsShowMessages() {
        LoginActivity login = open();
        signIn(login, "", "abc");
        assertEquals("Username cannot be empty", error(login, R.id.username_layout_input));
        assertEquals("Password must be at least 6 characters", error(login, R.id.password_layout_input));

        // The username is checked trimmed, as it is sent.
        signIn(login, " ab ", "secret1");
        // Three characters remain after trimming " ab " to "ab" would pass, so the error shows
        // that the two-letter trimmed value was checked.
        assertEquals("Username must be at least 3 characters", error(login, R.id.username_layout_input));
        assertNull(error(login, R.id.password_layout_input));
        ((EditText) login.findViewById(R.id.username_text_login)).setText("player1");
        // Setting a valid username clears its error without another click, so the check also runs
        // when the text changes.
        assertNull(error(login, R.id.username_layout_input));
        // Failed validation must not start a log-in.
        assertFalse(auth.getState() == AuthService.LoginState.LOGGING_IN);
    }

    @Test
    public void wrongPasswordShowsTheServersRefusal() {
        LoginActivity login = open();
        signIn(login, "player1", "wrong-password");
        // The wait needs three things at once: a dialog exists, its message view is present, and
        // the service has reached FAILURE. Only then is the message read.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && auth.getState() == AuthService.LoginState.FAILURE);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Wrong username or password",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // A refusal must leave the player logged out and the screen open.
        assertFalse(auth.isLoggedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void rightPasswordOpensUserLobbyAndKeepsUsername() {
        LoginActivity login = open();
        signIn(login, "player1", "secret1");
        AppDriver.waitFor(() -> auth.isLoggedIn() && login.isFinishing());
        // The intent the finishing screen started must name LobbyActivity.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(LobbyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("player1", auth.getSavedUsername());

        // Logging out and reopening the screen checks two things: the saved username survives
        // logout and fills the field, and the password field is still shown.
        auth.logout();
        AppDriver.waitFor(() -> auth.getState() == AuthService.LoginState.NOT_LOGGED_IN);
        LoginActivity again = open();
        assertEquals("player1", ((EditText) again.findViewById(R.id.username_text_login)).getText().toString());
        assertTrue(again.findViewById(R.id.password_text_login).isShown());
    }
}

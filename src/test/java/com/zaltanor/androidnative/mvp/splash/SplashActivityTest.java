/*
 * Starts SplashActivity with CasinoStandIn up or down. With the server up, it checks that the
 * lobby is started, a skin id is stored and the splash finishes. With the server down, it checks
 * the error text, the Retry button and the hidden progress view. It then starts the server, taps
 * Retry and expects the lobby. startedFrom peeks at the intent the splash or the application
 * started, without consuming it, so repeated polls see the same intent.
 */
package com.zaltanor.androidnative.mvp.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import ccom.exclusivecasino.androidnative.R;

import com.zaltanor.androidnative.AppDriver;
import com.zaltanor.androidnative.mvp.lobby.lobby.LobbyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.CasinoStandIn;
import unnamed.ClientPreference;
import unnamed.ServiceLocator;

/**
 * Start (job 1): the splash loads skins, base data, configuration and the game menu from the
 * stand-in server and opens the lobby; with the server down it says so and offers a Retry.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void stopServer() {
        CasinoStandIn.stop(CasinoStandIn.DEFAULT_PORT);
    }

    @Test
    public void withTheServerUpTheLobbyOpens() {
        CasinoStandIn.start();
        SplashActivity splash = AppDriver.start(SplashActivity.class, new Intent());

        AppDriver.waitFor(() -> startedFrom(splash, LobbyActivity.class));
        // The skin of the device language is stored for the game URLs.
        assertNotEquals(-1, ServiceLocator.getStorage().getPreferences().get(ClientPreference.SKIN_ID, -1));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withTheServerDownItShowsTheErrorAndRetries() {
        // The server is stopped explicitly, so the splash's first requests fail.
        CasinoStandIn.stop(CasinoStandIn.DEFAULT_PORT);
        SplashActivity splash = AppDriver.start(SplashActivity.class, new Intent());
        TextView error = splash.findViewById(R.id.splash_error);
        View retry = splash.findViewById(R.id.splash_retry);

        AppDriver.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertTrue(error.getText().toString(), error.getText().toString().contains("cannot be reached"));
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.splash_progress).getVisibility());

        // The other failed requests report too (a player cannot tap Retry within milliseconds).
        long settled = System.currentTimeMillis() + 500;
        // The wait is in real time, so every failed request has reported before the retry.
        AppDriver.waitFor(() -> System.currentTimeMillis() > settled);
        CasinoStandIn.start();
        retry.performClick();
        // Retry hides the error at once, before any request answers.
        assertEquals(View.GONE, error.getVisibility());
        AppDriver.waitFor(() -> startedFrom(splash, LobbyActivity.class));
    }

    private static boolean startedFrom(Activity activity, Class<?> type) {
        // Peeking leaves the intent in place, and the application's record is checked when the
        // activity has none.
        Intent started = shadowOf(activity).peekNextStartedActivity();
        if (started == null) {
            started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        }
        return started != null && type.getName().equals(started.getComponent().getClassName());
    }
}

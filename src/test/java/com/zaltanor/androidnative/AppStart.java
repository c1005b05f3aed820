/*
 * Runs the whole app once against CasinoStandIn. It starts the launcher splash, waits up to 20 s
 * for it to start the next activity, and checks that this is the lobby. It then waits a further
 * three seconds, prints the visible texts and writes a PNG of the lobby. The server is stopped in
 * finally even when a step fails.
 */
package com.zaltanor.androidnative;

import android.app.Activity;
import android.content.Intent;

import com.zaltanor.androidnative.mvp.lobby.lobby.LobbyActivity;
import com.zaltanor.androidnative.mvp.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubs.server.CasinoStandIn;

/**
 * The README's start command: starts the stand-in server, opens the launcher activity with the
 * real Application as a device would, follows the splash to the lobby, prints the lobby's visible
 * texts and saves a picture of it to target/lobby.png. Not part of the test run (its name is not
 * a test name); run it with `mvn test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class AppStart {

    @Test
    public void startTheApp() throws Exception {
        CasinoStandIn server = CasinoStandIn.start();
        try {
            SplashActivity splash = AppDriver.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
            System.out.println("Splash: " + AppDriver.visibleTexts(splash.getWindow().getDecorView()));
            // A one-element array lets the lambda store the started activity, since a lambda can
            // only capture effectively final locals.
            Activity[] lobby = new Activity[1];
            // followStarted returns null until the splash has started something, so the wait polls
            // it; if the splash starts a different activity, the check below fails.
            AppDriver.waitFor(() -> (lobby[0] = AppDriver.followStarted(splash)) != null, 20000);
            if (!(lobby[0] instanceof LobbyActivity)) {
                throw new AssertionError("The splash opened " + lobby[0] + " instead of the lobby");
            }
            // Let the lobby's own requests (categories, images, jackpots) arrive.
            long end = System.currentTimeMillis() + 3000;
            // The condition turns true only after the 3 s pause, with the looper idled throughout,
            // so the 10 s timeout is not reached.
            AppDriver.waitFor(() -> System.currentTimeMillis() > end, 10000);
            System.out.println("Lobby: " + AppDriver.visibleTexts(lobby[0].getWindow().getDecorView()));
            File png = new File("target/lobby.png");
            AppDriver.savePng(lobby[0], png.getPath());
            System.out.println("Lobby picture: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}

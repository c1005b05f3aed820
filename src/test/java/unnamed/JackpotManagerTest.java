/*
 * Checks that a jackpot amount from the server keeps rising locally between polls, and rises
 * faster while the server stays ahead. Time is moved with ShadowSystemClock rather than waited
 * for, so the local counting and the 30 s polls run as the clock jumps. The server is stopped by
 * port after the test, which frees the port even if another sandbox started it.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zaltanor.androidnative.AppDriver;
import com.zaltanor.androidnative.mvp.splash.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import stubs.server.CasinoStandIn;

/**
 * Jackpots (job 20): amounts come from the server and count up locally between polls.
 */
@RunWith(RobolectricTestRunner.class)
public class JackpotManagerTest {

    @After
    public void stopServer() {
        CasinoStandIn.stop(CasinoStandIn.DEFAULT_PORT);
    }

    @Test
    public void amountCountsUpBetweenPollsAndFasterWhileTheServerStaysAhead() {
        CasinoStandIn.start();
        AppDriver.start(SplashActivity.class, new Intent());
        JackpotSource jackpots = ServiceLocator.getJackpotSource();
        // Waits for the first amount from the server before measuring.
        AppDriver.waitFor(() -> jackpots.getJackpotAmount("1005-3-0") >= 25000);
        double first = jackpots.getJackpotAmount("1005-3-0");

        // 20 s is less than the 30 s poll interval: at the 200 ms ticker speed the count adds 1.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(20));
        double later = jackpots.getJackpotAmount("1005-3-0");
        assertTrue(first + " -> " + later, later > first && later - first < 2);
        // A game with no jackpot from the server reads 0.
        assertTrue(jackpots.getJackpotAmount("1001-1-0") == 0);

        // Each 30 s poll finds the server ahead and shortens the last delay: 200 ms, 100, then 5,
        // when a second adds 2 (at 100 ms it adds 0.1, and a poll's jump adds more than 10).
        double[] last = {later};
        AppDriver.waitFor(() -> {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            double step = jackpots.getJackpotAmount("1005-3-0") - last[0];
            last[0] += step;
            // Each pass moves the clock 1 s and adds the step to last. The wait ends at the first
            // one-second step between 1 and 5. That matches the 5 ms delay and rules out both
            // slower delays and a poll's jump.
            return step > 1 && step < 5;
        }, 30000);
    }
}

/*
 * Starts CasinoStandIn and the splash, follows the splash to the lobby, and checks the bottom bar.
 * Home has a color filter, cashier and coupons stay disabled while logged out, and both enable
 * after a log-in, after which the coupon badge appears. The server is stopped by port after each
 * test.
 */
package com.zaltanor.androidnative.mvp.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import ccom.exclusivecasino.androidnative.R;

import com.zaltanor.androidnative.AppDriver;
import com.zaltanor.androidnative.mvp.game.categoryscreen.CategoryScreenActivityTest;
import com.zaltanor.androidnative.mvp.splash.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.CasinoStandIn;
import unnamed.ApiResult;
import unnamed.Callback;
import unnamed.ServiceLocator;

/**
 * Bottom bar (job 22): the lobby's button is tinted; coupons and cashier follow the login state.
 */
@RunWith(RobolectricTestRunner.class)
public class BottomBarViewTest {

    @After
    public void stopServer() {
        // Stops by the default port rather than through the instance that start returned.
        CasinoStandIn.stop(CasinoStandIn.DEFAULT_PORT);
    }

    @Test
    public void homeIsTintedAndAccountButtonsFollowLogin() {
        CasinoStandIn.start();
        SplashActivity splash = AppDriver.start(SplashActivity.class, new Intent());
        // Waits until CategoryScreenActivityTest.lobbyStarted says the splash has started the
        // lobby, so followStarted below finds its intent.
        AppDriver.waitFor(() -> CategoryScreenActivityTest.lobbyStarted(splash));
        Activity lobby = AppDriver.followStarted(splash);
        ImageView home = lobby.findViewById(R.id.home_btn);
        ImageView cashier = lobby.findViewById(R.id.cashier_btn);
        ImageView coupons = lobby.findViewById(R.id.coupon_btn);

        // Only the home button carries a tint filter.
        assertNotNull(home.getColorFilter());
        assertNull(cashier.getColorFilter());
        // Waited for rather than asserted, so pending main-looper work runs first; coupons is then
        // checked directly.
        AppDriver.waitFor(() -> !cashier.isEnabled());
        assertFalse(coupons.isEnabled());
        assertEquals(View.GONE, lobby.findViewById(R.id.coupon_notification).getVisibility());

        // The callback fails the test on refusal; success needs no action, because the views are
        // polled.
        ServiceLocator.getAuthService().logIn("player1", "secret1", new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
            }

            @Override
            public void onError(ApiResult result) {
                throw new AssertionError("log-in refused");
            }
        });
        // The same log-in has to enable both buttons.
        AppDriver.waitFor(() -> cashier.isEnabled() && coupons.isEnabled());
        assertTrue(home.isEnabled());
        // player1 has coupons to redeem: the coupon badge shows.
        AppDriver.waitFor(() -> lobby.findViewById(R.id.coupon_notification).getVisibility() == View.VISIBLE);
    }
}

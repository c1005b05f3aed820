/*
 * Covers coupons for player1, logged in through the splash in @Before against CasinoStandIn.
 * openCoupon starts CouponInfoActivity for an id. redeem taps the button and returns the answer
 * dialog's text as "title: message". Later tests redeem coupon 502 and then check its effects: the
 * category lists narrow to its one game, and the lobby shows its tooltip. They also play its free
 * spins by calling the server's spin address directly and discard the winnings from the dialog
 * that follows. Shared state lives in ServiceLocator's providers and in the latest dialog and
 * popup that Robolectric records.
 */
package com.zaltanor.androidnative.mvp.user.coupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import ccom.exclusivecasino.androidnative.R;

import com.zaltanor.androidnative.AppDriver;
import com.zaltanor.androidnative.enums.ActiveCouponType;
import com.zaltanor.androidnative.model.api.game.Category;
import com.zaltanor.androidnative.model.api.game.Game;
import com.zaltanor.androidnative.mvp.game.categoryscreen.CategoryScreenActivityTest;
import com.zaltanor.androidnative.mvp.lobby.lobby.LobbyActivity;
import com.zaltanor.androidnative.mvp.splash.SplashActivity;
import com.zaltanor.androidnative.mvp.user.coupons.info.CouponInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.List;

import stubs.server.CasinoStandIn;
import unnamed.ServiceLocator;

/**
 * Coupons (job 12): the player's list, the info screen, redeem with success and failure, an
 * active free spin coupon narrowing the lobby's games, its lobby tooltip playing the game, and its
 * winnings discarded.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponsActivityTest {

    /**
     * The splash is kept so a test can rebuild the lobby from the intent it started.
     */
    private SplashActivity splash;

    @Before
    public void logIn() {
        CasinoStandIn.start();
        splash = AppDriver.start(SplashActivity.class, new Intent());
        AppDriver.waitFor(() -> CategoryScreenActivityTest.lobbyStarted(splash));
        ServiceLocator.getAuthService().logIn("player1", "secret1", null);
        AppDriver.waitFor(() -> ServiceLocator.getAuthService().isLoggedIn());
    }

    @After
    public void stopServer() {
        CasinoStandIn.stop(CasinoStandIn.DEFAULT_PORT);
    }

    private static String texts(Activity activity) {
        return AppDriver.visibleTexts(activity.findViewById(R.id.content)).toString();
    }

    private static CouponInfoActivity openCoupon(int id) {
        CouponInfoActivity info = AppDriver.start(CouponInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CouponInfoActivity.class).putExtra("EXTRA_COUPON_ID", id));
        // The wait accepts either coupon code, so the helper serves both 501 and 502.
        AppDriver.waitFor(() -> texts(info).contains("WELCOME10") || texts(info).contains("SPIN20"));
        return info;
    }

    /** Taps Redeem and returns the texts of the answer dialog. */
    private static String redeem(CouponInfoActivity info) {
        // The dialog that is current before the tap is remembered, because an earlier answer
        // dialog may still be open and would pass the wait otherwise.
        Dialog before = ShadowDialog.getLatestDialog();
        info.findViewById(R.id.coupon_info_button).performClick();
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Title and message are joined as "title: message", e.g. "Coupon redeemed: …".
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText() + ": "
                + ((TextView) dialog.findViewById(android.R.id.message)).getText();
    }

    @Test
    public void listInfoAndRedeemSuccessThenFailure() {
        CouponsActivity list = AppDriver.start(CouponsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CouponsActivity.class).putExtra("EXTRA_COUPON_ID", ""));
        AppDriver.waitFor(() -> texts(list).contains("Welcome bonus"));
        assertTrue(texts(list), texts(list).contains("20 free spins on Ocean Quest") && texts(list).contains("Summer bonus"));
        ((View) list.findViewById(R.id.coupons_list)).findViewById(R.id.coupon_view_container).performClick();
        // Tapping the first coupon's container opens its info screen.
        assertEquals(CouponInfoActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // Coupon 501 is the welcome bonus, and the first redeem succeeds.
        CouponInfoActivity welcome = openCoupon(501);
        assertTrue(texts(welcome), texts(welcome).contains("Welcome bonus") && texts(welcome).contains("Wager the bonus 20 times"));
        String success = redeem(welcome);
        assertTrue(success, success.contains("Coupon redeemed"));

        // A second coupon cannot be active at the same time.
        String failure = redeem(openCoupon(502));
        // With 501 active, redeeming 502 is refused, and the message names the active coupon.
        assertTrue(failure, failure.contains("Coupon not redeemed") && failure.contains("is active"));
    }

    @Test
    public void activeFreeSpinCouponNarrowsTheLobbyGames() {
        redeem(openCoupon(502));
        // The wait returns true only when every game in every category has the coupon's game id.
        // An empty list returns false, so categories that have not loaded yet do not pass.
        AppDriver.waitFor(() -> {
            List<Category> categories = ServiceLocator.getCategoryProvider().getCategories();
            if (categories.isEmpty()) {
                return false;
            }
            for (Category category : categories) {
                for (Game game : category.getGames()) {
                    if (!"1004-1-0".equals(game.getUniqueId())) {
                        return false;
                    }
                }
            }
            return true;
        });
        // The active coupon lists the games it restricts play to.
        assertFalse(ServiceLocator.getCouponStateProvider().getActiveCoupon().getRestrictedGames().isEmpty());
    }

    @Test
    public void freeSpinTooltipPlaysItsGameAndTheWinningsCanBeDiscarded() throws Exception {
        redeem(openCoupon(502));
        // The lobby is rebuilt from the splash's started intent after the redeem, so it reads the
        // coupon that is now active.
        ActivityController<LobbyActivity> back = Robolectric.buildActivity(LobbyActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup();
        LobbyActivity lobby = back.get();
        AppDriver.waitFor(() -> tooltip() != null && tooltip().isShowing());
        View tip = tooltip().getContentView();
        assertTrue(AppDriver.visibleTexts(tip).toString(), AppDriver.visibleTexts(tip).get(0).contains("20 free spins: Ocean Quest"));
        // The tooltip action starts the game screen, whose WebView receives the game address.
        tip.findViewById(R.id.tooltip_action).performClick();
        WebView page = AppDriver.followStarted(lobby).findViewById(R.id.game_web_view);
        // The lobby is paused and stopped, as it would be behind the game screen.
        back.pause().stop();
        AppDriver.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        String url = shadowOf(page).getLastLoadedUrl();
        // The game loads in real-money mode for the coupon's game.
        assertTrue(url, url.contains("forReal=true") && url.contains("gameId=1004&machId=1"));
        for (int i = 0; i < 20; i++) { // the player spins the 20 free spins on the game page
            // Swapping the play path for the spin path and opening the stream calls the server
            // once per spin, which uses up the 20 free spins.
            new URL(url.replace("/game/play", "/game/spin")).openStream().close();
        }

        // The redeem answer's dialog is still open: wait for the next one.
        Dialog redeemed = ShadowDialog.getLatestDialog();
        // Bringing the lobby back makes it reload the coupon state and show the winnings dialog.
        back.restart().start().resume();
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != redeemed && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog winnings = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) winnings.findViewById(android.R.id.message)).getText().toString().contains("in free spins"));
        // The bubble follows the coupon as the server now has it: a deposit activates it.
        String bubble = AppDriver.visibleTexts(tooltip().getContentView()).toString();
        assertTrue(bubble, tooltip().isShowing() && bubble.contains("Make a deposit to activate"));
        // The negative button discards the winnings. The coupon then stays present but has no
        // info, which counts as NO_ACTIVE_COUPON.
        winnings.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.waitFor(() -> !winnings.isShowing() && ServiceLocator.getCouponStateProvider().getActiveCoupon() != null
                && ServiceLocator.getCouponStateProvider().getActiveCoupon().getCouponInfo() == null);
        assertEquals(ActiveCouponType.NO_ACTIVE_COUPON, ServiceLocator.getCouponStateProvider().getActiveCouponType());
    }

    /**
     * The tooltip is the latest popup window Robolectric recorded for the application.
     */
    private static PopupWindow tooltip() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}

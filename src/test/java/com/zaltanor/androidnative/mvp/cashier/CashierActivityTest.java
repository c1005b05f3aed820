/*
 * Robolectric tests of CashierActivity against CasinoStandIn. setUp registers the
 * PostingCashierActivity subclass with the package manager so it can be started, starts the
 * server, waits for the auth service to be ready, and logs in until deposit and payout data are
 * present. Each test opens the cashier through a subclass that records the URL and body it posts.
 * It then checks either the posted payout request after the session check or the expired-session
 * dialog.
 */
package com.zaltanor.androidnative.mvp.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;

import com.zaltanor.androidnative.AppDriver;
import com.zaltanor.androidnative.enums.CashierType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;

import stubs.server.CasinoStandIn;
import unnamed.AuthService;
import unnamed.Lifecycle;
import unnamed.ServiceLocator;

/**
 * Cashier (job 11): the page is posted only after the session check; an expired session shows its
 * dialog. Against the casino stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CashierActivityTest {
    private CasinoStandIn server;
    private AuthService auth;

    /** The cashier screen, noting what it posts. */
    public static class PostingCashierActivity extends CashierActivity {
        String postedUrl;
        String postedBody;

        @Override
        public void postUrl(String encodedUrl, byte[] encodedRequestData) {
            postedUrl = encodedUrl;
            // The body is decoded as UTF-8 so it can be compared with the string post data.
            postedBody = new String(encodedRequestData, StandardCharsets.UTF_8);
            super.postUrl(encodedUrl, encodedRequestData);
        }
    }

    @Before
    public void setUp() {
        // Without this entry the package manager does not know the test-only subclass, and
        // starting it would fail.
        ActivityInfo info = new ActivityInfo();
        info.name = PostingCashierActivity.class.getName();
        info.packageName = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
        server = CasinoStandIn.start();
        auth = ServiceLocator.getAuthService();
        // Log-in is attempted only once the auth service reports ready.
        AppDriver.waitFor(() -> ((Lifecycle) auth).isReady());
        auth.logIn("player1", "secret1", null);
        AppDriver.waitFor(() -> auth.isLoggedIn() && auth.getDepositData() != null && auth.getPayoutData() != null);
    }

    private static PostingCashierActivity open(CashierType type) {
        // The intent keeps the extras from CashierActivity.createIntent for the type but targets
        // the subclass.
        return AppDriver.start(PostingCashierActivity.class,
                CashierActivity.createIntent(RuntimeEnvironment.getApplication(), type)
                        .setClass(RuntimeEnvironment.getApplication(), PostingCashierActivity.class));
    }

    @Test
    public void withdrawPageIsPostedAfterSessionCheck() {
        PostingCashierActivity cashier = open(CashierType.WITHDRAW);
        AppDriver.waitFor(() -> cashier.postedUrl != null);
        // The session-check wait dialog is the latest alert, and by the time the post has happened
        // it must already be dismissed.
        AlertDialog wait = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Checking your session…", shadowOf(wait).getMessage().toString());
        assertFalse(wait.isShowing());
        assertEquals(auth.getPayoutData().getUrl(), cashier.postedUrl);
        assertEquals(auth.getPayoutData().getPostData(), cashier.postedBody);
        // A WITHDRAW ends at the payout path.
        assertTrue(cashier.postedUrl.endsWith("/cashier/payout"));
    }

    @Test
    public void expiredSessionShowsItsDialog() {
        // Sessions are expired on the server before opening, so the session check fails.
        server.expireAllSessions();
        PostingCashierActivity cashier = open(CashierType.DEPOSIT);
        String expired = "Your session has expired. Please log in again.";
        // Polls until the latest dialog carries the expired message, because the wait dialog may
        // be the latest one at first.
        AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && expired.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Nothing is posted, and the client ends up logged out.
        assertNull(cashier.postedUrl);
        assertFalse(auth.isLoggedIn());
        // Confirming the dialog is what closes the cashier.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(cashier::isFinishing);
    }
}

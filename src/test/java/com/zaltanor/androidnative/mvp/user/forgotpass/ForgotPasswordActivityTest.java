/*
 * Drives the forgot-password screen and the reset screen it opens, against the server started by
 * CasinoStandIn, then logs in with the new password. The steps must run in this order. First, an
 * invalid email must show a field error. Then a valid one must finish the screen and start
 * ResetPasswordActivity. That screen takes the code read from the newest mail the server recorded
 * for the address.
 */
package com.zaltanor.androidnative.mvp.user.forgotpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import ccom.exclusivecasino.androidnative.R;

import com.zaltanor.androidnative.AppDriver;
import com.zaltanor.androidnative.mvp.user.resetpass.ResetPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.CasinoStandIn;
import unnamed.AuthService;
import unnamed.Lifecycle;
import unnamed.ServiceLocator;

/**
 * Forgot password, then reset password with the mailed code (job 17), against the casino stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    /**
     * Replaces the whole text of the field with that id; the id must belong to an EditText or the
     * cast fails.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void mailedCodeResetsThePassword() {
        CasinoStandIn server = CasinoStandIn.start();
        AuthService auth = ServiceLocator.getAuthService();
        // Waits until the auth service reports ready before any screen starts; the cast expects
        // the service object to also implement Lifecycle.
        AppDriver.waitFor(() -> ((Lifecycle) auth).isReady());

        ForgotPasswordActivity forgot = AppDriver.start(ForgotPasswordActivity.class, new Intent());
        type(forgot, R.id.forgot_password_screen_username_field, "player1");
        type(forgot, R.id.forgot_password_screen_email_field, "not-an-email");
        forgot.findViewById(R.id.forgot_password_screen_submit_button).performClick();
        assertEquals("Enter a valid email address",
                ((EditText) forgot.findViewById(R.id.forgot_password_screen_email_field)).getError().toString());

        type(forgot, R.id.forgot_password_screen_email_field, "player1@standin.test");
        forgot.findViewById(R.id.forgot_password_screen_submit_button).performClick();
        // The reset screen is reached only through the activity the forgot screen started, so the
        // test waits for the forgot screen to finish before following it.
        AppDriver.waitFor(forgot::isFinishing);
        Activity reset = AppDriver.followStarted(forgot);
        assertTrue(reset instanceof ResetPasswordActivity);

        List<String> mails = server.mailsTo("player1@standin.test");
        // Uses the newest mail to the address, since mailsTo lists the oldest first; the code is
        // an R and six digits, for example R123456.
        Matcher code = Pattern.compile("R\\d{6}").matcher(mails.get(mails.size() - 1));
        assertTrue(code.find());
        // The reset screen takes the mailed code in the old-password field.
        type(reset, R.id.reset_password_screen_old_password_field, code.group());
        type(reset, R.id.reset_password_screen_new_password_field, "newsecret");
        type(reset, R.id.reset_password_screen_confirm_password_field, "newsecret");
        reset.findViewById(R.id.reset_password_screen_submit_button).performClick();
        AppDriver.waitFor(reset::isFinishing);

        // Only a successful log-in with the new password, awaited below, proves the server changed
        // it.
        auth.logIn("player1", "newsecret", null);
        AppDriver.waitFor(auth::isLoggedIn);
    }
}

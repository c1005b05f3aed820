/*
 * Tests the external log-in and sign-up pages against CasinoStandIn. setUp starts the server, adds
 * a listener to the lobby forms source, waits until auth and forms are ready, and creates a plain
 * host activity. Each test opens a page from the host, follows it, and feeds the page's
 * WebViewClient a URL. That URL is either a redirect returned by posting the form to the server or
 * the close URL from the form's parameters. The test then checks whether the player is logged in
 * and whether the page finishes.
 */
package com.zaltanor.androidnative.mvp.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import ccom.exclusivecasino.androidnative.R;

import com.zaltanor.androidnative.AppDriver;
import com.zaltanor.androidnative.model.api.lobbycomponents.LobbyComponent;
import com.zaltanor.androidnative.mvp.user.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.server.CasinoStandIn;
import unnamed.ApiResult;
import unnamed.AuthNavigator;
import unnamed.AuthService;
import unnamed.LobbyFormsSource;
import unnamed.Lifecycle;
import unnamed.LoginContract;
import unnamed.ServiceLocator;
import unnamed.SignUpContract;

/**
 * External log-in and sign-up pages (job 18): the success URL logs in with its token, the close
 * URL closes; against the casino stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalAuthActivityTest {
    private AuthService auth;
    private LobbyFormsSource forms;
    private Activity host;

    @Before
    public void setUp() {
        CasinoStandIn.start();
        auth = ServiceLocator.getAuthService();
        forms = ServiceLocator.getLobbyFormsSource();
        // The listener ignores all events; readiness is polled below instead.
        forms.addListener(new Lifecycle.Listener() {
            @Override
            public void onDataChanged(Lifecycle source, boolean success) {
            }

            @Override
            public void onDataError(Lifecycle source, boolean success, ApiResult result) {
            }
        });
        AppDriver.waitFor(() -> ((Lifecycle) auth).isReady() && forms.isReady());
        // A bare Activity serves only as the starting point whose started intents are followed.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static WebView webView(Activity page) {
        return page.findViewById(R.id.web_page_view);
    }

    /** Posts the page's form as the player would and returns the URL the page redirects to. */
    private static String submit(String pageUrl, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(pageUrl).openConnection();
        // Redirects are not followed, so the 302 and its Location header can be read directly.
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The form post must answer with a redirect, and its Location is the URL the page would
        // navigate to.
        assertEquals(302, c.getResponseCode());
        return c.getHeaderField("Location");
    }

    @Test
    public void signUpPageSuccessUrlLogsIn() throws Exception {
        AuthNavigator.getInstance().openSignUp(host, SignUpContract.Origin.LOBBY);
        Activity page = AppDriver.followStarted(host);
        LobbyComponent signUp = forms.getSignUpForm();
        assertEquals(signUp.getUrl(), shadowOf(webView(page)).getLastLoadedUrl());

        // The body is form-encoded, so %40 stands for '@'.
        String success = submit(signUp.getUrl(), "username=webplayer&password=websecret&email=web%40standin.test");
        // Handing the success URL to the client as the WebView would must return true, meaning the
        // app handled it.
        assertTrue(shadowOf(webView(page)).getWebViewClient().shouldOverrideUrlLoading(webView(page), success));
        // Logging in with the token and closing the page both happen later, so both are waited
        // for.
        AppDriver.waitFor(() -> auth.isLoggedIn() && page.isFinishing());
        assertEquals("webplayer", auth.getUsername());
    }

    @Test
    public void loginPageCloseUrlCloses() throws Exception {
        AuthNavigator.getInstance().openLogin(host, LoginContract.Origin.LOBBY);
        // openLogin starts the native LoginActivity rather than the web page, and reading that
        // intent consumes it, so followStarted below gets the external page started next.
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        LobbyComponent login = forms.getLoginForm();
        ExternalAuthActivity.startLogin(host, login.getUrl(), login.getUrlParams(), "Log in", LoginContract.Origin.LOBBY);
        Activity page = AppDriver.followStarted(host);
        // The close URL is the fourth '|'-separated field of the form's URL parameters.
        String closeUrl = login.getUrlParams().split("\\|")[3];
        assertTrue(shadowOf(webView(page)).getWebViewClient().shouldOverrideUrlLoading(webView(page), closeUrl));
        // The page is already finishing when shouldOverrideUrlLoading returns, and no log-in
        // happens.
        assertTrue(page.isFinishing());
        assertFalse(auth.isLoggedIn());
    }
}

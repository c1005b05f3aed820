package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zaltanor.androidnative.AppDriver;
import com.zaltanor.androidnative.enums.ValidationResult;
import com.zaltanor.androidnative.model.api.user.RegistrationDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.CasinoStandIn;

/**
 * LoginManager's states against the casino stand-in: log in, log out and session expiry (job 16),
 * and the validation rules of the log-in and forgot-password screens.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {
    private CasinoStandIn server;
    private AuthService auth;
    private final List<AuthService.LoginState> states = new ArrayList<>();

    @Before
    public void setUp() {
        server = CasinoStandIn.start();
        auth = ServiceLocator.getAuthService();
        AppDriver.waitFor(() -> ((Lifecycle) auth).isReady());
        auth.addLoginStateListener(states::add);
        states.clear();
    }

    private void logIn(String password) {
        auth.logIn("player1", password, null);
        AppDriver.waitFor(() -> !auth.getState().equals(AuthService.LoginState.LOGGING_IN));
    }

    @Test
    public void wrongThenRightPasswordThenLogout() {
        logIn("wrong-password");
        logIn("secret1");
        assertEquals("P1001", auth.getUserData().getPID());
        assertTrue(auth.isFirstLogin());
        auth.logout();
        assertNull(auth.getUserData());
        AppDriver.waitFor(() -> auth.getState() == AuthService.LoginState.NOT_LOGGED_IN);
        assertEquals(Arrays.asList(AuthService.LoginState.LOGGING_IN, AuthService.LoginState.FAILURE,
                AuthService.LoginState.LOGGING_IN, AuthService.LoginState.LOGGED_IN,
                AuthService.LoginState.LOGGING_OUT, AuthService.LoginState.NOT_LOGGED_IN), states);
    }

    @Test
    public void expiredSessionIsFoundBySessionCheck() {
        logIn("secret1");
        final Boolean[] valid = new Boolean[1];
        auth.validateSession(new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                valid[0] = result;
            }

            @Override
            public void onError(ApiResult result) {
            }
        });
        AppDriver.waitFor(() -> valid[0] != null);
        assertTrue(valid[0]);

        server.expireAllSessions();
        valid[0] = null;
        auth.validateSession(new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                valid[0] = result;
            }

            @Override
            public void onError(ApiResult result) {
            }
        });
        AppDriver.waitFor(() -> auth.getState() == AuthService.LoginState.SESSION_EXPIRED);
        assertFalse(valid[0]);
        assertTrue(states.contains(AuthService.LoginState.SESSION_EXPIRED_LOGGING_OUT));
        auth.recoverFromError(AuthService.LoginState.SESSION_EXPIRED);
        assertEquals(AuthService.LoginState.NOT_LOGGED_IN, auth.getState());
    }

    @Test
    public void registerRegistersAndLogsIn() {
        auth.register(new RegistrationDetails("newplayer", "newsecret", "new@standin.test", "New", "Player", "DE", "EUR"), null);
        AppDriver.waitFor(auth::isLoggedIn);
        assertEquals("newplayer", auth.getUserData().getUsername());
        assertEquals(Arrays.asList(AuthService.LoginState.REGISTERING, AuthService.LoginState.LOGGING_IN,
                AuthService.LoginState.LOGGED_IN), states);
    }

    @Test
    public void loginWhileLoggedInIsRefused() {
        logIn("secret1");
        try {
            auth.logIn("player2", "secret2", null);
            throw new AssertionError("no exception");
        } catch (IllegalStateException expected) {
            assertEquals(AuthService.LoginState.LOGGED_IN, auth.getState());
            assertEquals("P1001", auth.getUserData().getPID());
        }
    }

    @Test
    public void validationRules() {
        assertEquals(ValidationResult.EMPTY, LoginPresenter.validate("  ", 3, 20));
        assertEquals(ValidationResult.TOO_SHORT, LoginPresenter.validate("ab", 3, 20));
        assertEquals(ValidationResult.TOO_LONG, LoginPresenter.validate("abcdef", 3, 5));
        assertEquals(ValidationResult.VALID, LoginPresenter.validate("abc", 3, 5));
        assertEquals(ForgotPasswordContract.Validation.VALID_EMAIL,
                ForgotPasswordPresenter.validate(ForgotPasswordContract.Field.EMAIL, "player1.standin.test"));
        assertEquals(ForgotPasswordContract.Validation.MIN_LENGTH,
                ForgotPasswordPresenter.validate(ForgotPasswordContract.Field.USERNAME, "p1"));
        assertNull(ForgotPasswordPresenter.validate(ForgotPasswordContract.Field.EMAIL, "player1@standin.test"));
    }
}

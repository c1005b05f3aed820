/*
 * Tests the auth service's state changes directly, without screens. Registering must pass through
 * REGISTERING, LOGGING_IN and LOGGED_IN. Logging out must clear account, payout and deposit data.
 * A second logIn while logged in must throw IllegalStateException. setUp starts fresh server data,
 * waits for the service to be ready and clears the recorded states after adding the listener, so
 * only the test's own states are compared.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zaltanor.androidnative.AppDriver;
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
 * LoginManager's states against the casino stand-in: registration logs in (job 18), and a log-in
 * while logged in is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {
    private AuthService auth;
    private final List<AuthService.LoginState> states = new ArrayList<>();

    @Before
    public void setUp() {
        CasinoStandIn.start();
        auth = ServiceLocator.getAuthService();
        AppDriver.waitFor(() -> ((Lifecycle) auth).isReady());
        auth.addLoginStateListener(states::add);
        states.clear();
    }

    private void logIn(String password) {
        auth.logIn("player1", password, null);
        // Returns once the attempt has left LOGGING_IN, whether it succeeded or failed.
        AppDriver.waitFor(() -> !auth.getState().equals(AuthService.LoginState.LOGGING_IN));
    }

    @Test
    public void registerRegistersAndLogsIn() {
        auth.register(new RegistrationDetails("newplayer", "newsecret", "new@standin.test", "New", "Player", "DE", "EUR"), null);
        AppDriver.waitFor(auth::isLoggedIn);
        assertEquals("newplayer", auth.getUsername());
        // The listener must see exactly these three states, so registering also logs in with no
        // further call.
        assertEquals(Arrays.asList(AuthService.LoginState.REGISTERING, AuthService.LoginState.LOGGING_IN,
                AuthService.LoginState.LOGGED_IN), states);
    }

    @Test
    public void logoutDropsThePlayersAccountAndCashierData() {
        logIn("secret1");
        // Waits until all three are loaded, so the nulls below come from logout and not from data
        // never fetched.
        AppDriver.waitFor(() -> auth.getAccountInfo() != null && auth.getPayoutData() != null && auth.getDepositData() != null);
        auth.logout();
        AppDriver.waitFor(() -> auth.getState() == AuthService.LoginState.NOT_LOGGED_IN);
        assertNull(auth.getAccountInfo());
        assertNull(auth.getPayoutData());
        assertNull(auth.getDepositData());
    }

    @Test
    public void loginWhileLoggedInIsRefused() {
        logIn("secret1");
        try {
            auth.logIn("player2", "secret2", null);
            // Reached only if logIn did not throw, which fails the test.
            throw new AssertionError("no exception");
        } catch (IllegalStateException expected) {
            assertEquals(AuthService.LoginState.LOGGED_IN, auth.getState());
            // The refused attempt must leave player1's session in place.
            assertEquals("P1001", auth.getUserData().getPID());
        }
    }
}

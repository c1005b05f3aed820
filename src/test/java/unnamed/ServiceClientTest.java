package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zaltanor.androidnative.AppDriver;
import com.zaltanor.androidnative.model.api.connection.BaseData;
import com.zaltanor.androidnative.model.api.game.Game;
import com.zaltanor.androidnative.model.api.user.Balances;
import com.zaltanor.androidnative.model.api.user.UserData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.CasinoStandIn;

/**
 * The app's server client against the casino stand-in: sessions, refusals, CDN files.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceClientTest {

    private CasinoStandIn server;
    private ServiceClient client;

    @Before
    public void setUp() {
        server = CasinoStandIn.start();
        client = ServiceLocator.getServiceClient();
    }

    @Test
    public void loginSessionCarriesRequestsUntilLogout() {
        Result<UserData> login = new Result<>();
        Result<Balances> balance = new Result<>();
        Result<Object> logout = new Result<>();
        Result<Balances> afterLogout = new Result<>();
        client.send(new BasicLoginRequest(login, "player1", "secret1"), new BalanceRequest(balance),
                new LogoutRequest(logout), new BalanceRequest(afterLogout));
        AppDriver.waitFor(() -> afterLogout.done);

        assertEquals("P1001", login.value.getPID());
        assertEquals(100.0, balance.value.getBalance(), 0.001);
        assertNotNull(logout.value);
        // Without a session the server refuses, but no session was lost on the way.
        assertNotNull(afterLogout.error);
        assertTrue(afterLogout.error.getError().hasErrors());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServerMessage() {
        Result<UserData> login = new Result<>();
        client.execute(new LoginRequest(login, "player1", "wrong", "model", "15", "device"));
        AppDriver.waitFor(() -> login.done);

        assertNull(login.value);
        assertFalse(login.error.hasStatus());
        assertTrue(login.error.getError().hasErrors());
        assertNotNull(login.error.getError().getMessage());
    }

    @Test
    public void expiredSessionIsReportedToListeners() {
        final Result<BaseData> invalid = new Result<>();
        client.addListener(new ServiceClient.ServiceListener() {
            @Override
            public void onSessionInvalid(BaseData baseData) {
                invalid.onSuccess(baseData);
            }
        });
        Result<UserData> login = new Result<>();
        client.execute(new BasicLoginRequest(login, "player1", "secret1"));
        AppDriver.waitFor(() -> login.done);

        server.expireAllSessions();
        Result<Balances> balance = new Result<>();
        client.execute(new BalanceRequest(balance));
        AppDriver.waitFor(() -> balance.done);

        assertEquals(ResultCode.SESSION_EXPIRED, balance.error.getStatus());
        assertTrue(invalid.done);
    }

    @Test
    public void unreachableServerGivesSocketError() {
        ServiceClient offline = new ServiceClient("http://127.0.0.1:1");
        Result<BaseData> result = new Result<>();
        offline.execute(new BaseDataRequest(result));
        AppDriver.waitFor(() -> result.done);

        assertEquals(ResultCode.SOCKET_ERROR, result.error.getStatus());
    }

    @Test
    public void cdnMenuAndConfigurationAreMapped() {
        MenuSource menu = new MenuSource(client);
        ConfigProvider config = ServiceLocator.getConfigProvider();
        config.refresh();
        AppDriver.waitFor(() -> menu.isReady() && config.isReady());

        Game game = menu.getMenuData().getGames().get(0);
        assertNotNull(game.getUniqueId());
        assertTrue(game.getReels() > 0 && game.getLines() > 0);
        assertFalse(menu.getMenuData().getCategories().isEmpty());
        assertTrue(config.getGameConfig().getGamePath().startsWith("/"));
        assertNotNull(config.getNativePagesTexts().getAboutUs());
        assertTrue(config.getJackpotConfig().getUpdateInterval() > 0);
    }

    /**
     * Keeps what a request answered.
     */
    static class Result<T> implements Callback<T> {
        T value;
        ApiResult error;
        boolean done;

        @Override
        public void onSuccess(T result) {
            value = result;
            done = true;
        }

        @Override
        public void onError(ApiResult result) {
            error = result;
            done = true;
        }
    }
}

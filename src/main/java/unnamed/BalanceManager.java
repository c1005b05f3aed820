/*
 * Keeps the balances of the current session in step with AuthService. It has no dependencies, so
 * BaseModel makes it active right away. Its data comes from log-in state changes and refresh
 * calls, not from dependencies. A login state change to LOGGED_IN sends a BalanceRequest; leaving
 * it drops the balances and marks the model not loaded.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.user.Balances;

/**
 * The logged-in player's balances. Loaded on log-in and on {@link #refresh()}; dropped on log-out.
 */
public class BalanceManager extends BaseModel implements AuthService.LoginStateListener {

    private final ServiceClient serviceClient;
    private final AuthService authService;
    private Balances balances;

    public BalanceManager(ServiceClient serviceClient, AuthService authService) {
        super();
        this.serviceClient = serviceClient;
        this.authService = authService;
        // Registering here means the first LOGGED_IN change triggers the first load without any
        // other call.
        authService.addLoginStateListener(this);
    }

    /**
     * Asks the server for the balances; without a session there are none.
     */
    @Override
    public void refresh() {
        // Without a session it only clears, so no request goes out for a logged-out player.
        if (!authService.isLoggedIn()) {
            clear();
            return;
        }
        serviceClient.execute(new BalanceRequest(new Callback<Balances>() {
            @Override
            public void onSuccess(Balances result) {
                balances = result;
                setLoaded(true);
            }

            @Override
            public void onError(ApiResult result) {
                // The one-argument setError keeps the ready state, so balances loaded before a
                // failed refresh stay readable.
                setError(result);
            }
        }));
    }

    @Override
    public void onLoginStateChanged(AuthService.LoginState state) {
        if (state.isLoggedIn()) {
            refresh();
        } else if (balances != null) {
            clear();
        }
    }

    /**
     * @return the last balances loaded, or null before the first load and after log-out
     */
    public Balances getData() {
        return balances;
    }

    private void clear() {
        balances = null;
        // setLoaded(false) makes the model not ready; listeners hear that only if it was ready
        // before.
        setLoaded(false);
    }
}

/*
 * Command request to api/balance whose reply is read as Balances and passed to the callback.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.user.Balances;

/**
 * Asks for the logged-in player's balances.
 */
public class BalanceRequest extends CommandRequest<Balances> {
    public BalanceRequest(Callback<Balances> callback) {
        super("api/balance", Balances.class, callback);
    }
}

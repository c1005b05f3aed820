/*
 * Command request to api/playeraccount whose reply is parsed into PlayerAccountInfo and passed to
 * the callback.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.user.PlayerAccountInfo;

/**
 * Asks for the logged-in player's account.
 */
public class PlayerAccountRequest extends CommandRequest<PlayerAccountInfo> {
    public PlayerAccountRequest(Callback<PlayerAccountInfo> callback) {
        super("api/playeraccount", PlayerAccountInfo.class, callback);
    }
}

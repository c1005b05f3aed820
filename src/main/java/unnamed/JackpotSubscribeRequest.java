/*
 * Request to api/jackpots whose body carries a single Connected flag, telling the server whether
 * the player is logged in; the reply is parsed into JackpotData.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.zaltanor.androidnative.model.api.game.JackpotData;

/**
 * Asks for the current jackpots, for a logged-in player or a guest.
 */
public class JackpotSubscribeRequest extends Request<JackpotData> {
    private final boolean connected;

    public JackpotSubscribeRequest(boolean connected, Callback<JackpotData> callback) {
        super("api/jackpots", JackpotData.class, callback);
        this.connected = connected;
    }

    @Override
    protected void addFields(JsonObject body) {
        // Added to the body that Request builds; the flag is fixed at construction.
        body.addProperty("Connected", connected);
    }
}

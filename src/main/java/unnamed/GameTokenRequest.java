/*
 * Posts api/gametoken with the session id and the PID and hands the parsed Token to the callback.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.zaltanor.androidnative.model.api.game.Token;

/**
 * Asks for a one-time token to play a game for real.
 */
public class GameTokenRequest extends CommandRequest<Token> {
    private final Long sessionId;
    private final String pid;

    public GameTokenRequest(Long sessionId, String pid, Callback<Token> callback) {
        super("api/gametoken", Token.class, callback);
        this.sessionId = sessionId;
        this.pid = pid;
    }

    @Override
    protected void addFields(JsonObject body) {
        // sessionId is a boxed Long, and Gson's addProperty writes a JSON null for a null Number.
        body.addProperty("SessionID", sessionId);
        body.addProperty("PID", pid);
    }
}

/*
 * Sends GameUniqueId and SessionID to api/setfavoritegame through CommandRequest. The answer is
 * parsed as an ErrorResponse and handed to the callback. Unlike SetFavoriteRequest, it names the
 * session explicitly.
 */
package unnamed;

import com.google.gson.JsonObject;

/**
 * Adds a game to the favorites of the given session.
 */
public class SetFavoriteGameRequest extends CommandRequest<ErrorResponse> {
    private final String gameUniqueId;
    private final int sessionId;

    public SetFavoriteGameRequest(String gameUniqueId, int sessionId, Callback<ErrorResponse> callback) {
        super("api/setfavoritegame", ErrorResponse.class, callback);
        this.gameUniqueId = gameUniqueId;
        this.sessionId = sessionId;
    }

    @Override
    protected void addFields(JsonObject body) {
        body.addProperty("GameUniqueId", gameUniqueId);
        body.addProperty("SessionID", sessionId);
    }
}

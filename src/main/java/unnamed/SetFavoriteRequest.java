/*
 * Sends GameUniqueId with a Favorite flag to api/setfavorite, where true adds the game and false
 * removes it. The answer is parsed as ErrorResponse and reaches the callback.
 */
package unnamed;

import com.google.gson.JsonObject;

/**
 * Adds a game to the player's favorites or removes it.
 */
public class SetFavoriteRequest extends CommandRequest<ErrorResponse> {
    private final String gameUniqueId;
    private final boolean favorite;

    public SetFavoriteRequest(String gameUniqueId, boolean favorite, Callback<ErrorResponse> callback) {
        super("api/setfavorite", ErrorResponse.class, callback);
        this.gameUniqueId = gameUniqueId;
        this.favorite = favorite;
    }

    @Override
    protected void addFields(JsonObject body) {
        body.addProperty("GameUniqueId", gameUniqueId);
        body.addProperty("Favorite", favorite);
    }
}

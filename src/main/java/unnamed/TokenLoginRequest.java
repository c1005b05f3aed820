/*
 * Sends Username and Token to api/tokenlogin. When the UserData answer carries a session token,
 * ServiceClient keeps it for every later request. The callback is the first constructor argument
 * here, unlike in the other requests.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.zaltanor.androidnative.model.api.user.UserData;

/**
 * Logs a player in with the one-time token an external log-in page gave.
 */
public class TokenLoginRequest extends Request<UserData> {
    private final String username;
    private final String token;

    public TokenLoginRequest(Callback<UserData> callback, String username, String token) {
        super("api/tokenlogin", UserData.class, callback);
        this.username = username;
        this.token = token;
    }

    @Override
    protected void addFields(JsonObject body) {
        body.addProperty("Username", username);
        body.addProperty("Token", token);
    }
}

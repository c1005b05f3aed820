/*
 * Builds the login call: the JSON body carries the given username and password under the keys
 * Username and Password, and the answer is read into UserData for the callback given to Request.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.zaltanor.androidnative.model.api.user.UserData;

/**
 * Logs a player in with username and password only.
 */
public class BasicLoginRequest extends Request<UserData> {
    private final String username;
    private final String password;

    public BasicLoginRequest(Callback<UserData> callback, String username, String password) {
        super("api/basiclogin", UserData.class, callback);
        this.username = username;
        this.password = password;
    }

    @Override
    protected void addFields(JsonObject body) {
        body.addProperty("Username", username);
        body.addProperty("Password", password);
    }
}

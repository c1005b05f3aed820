/*
 * Request to api/login carrying the credentials and this device's model, OS version and id; the
 * server's UserData reply goes to the callback.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.zaltanor.androidnative.model.api.user.UserData;

/**
 * Logs a player in from this device.
 */
public class LoginRequest extends Request<UserData> {
    private final String username;
    private final String password;
    private final String deviceModel;
    private final String osVersion;
    private final String deviceId;

    /**
     * Username and password come after the callback, and all five are Strings, so swapped
     * arguments compile without complaint.
     */
    public LoginRequest(Callback<UserData> callback, String username, String password, String deviceModel, String osVersion, String deviceId) {
        super("api/login", UserData.class, callback);
        this.username = username;
        this.password = password;
        this.deviceModel = deviceModel;
        this.osVersion = osVersion;
        this.deviceId = deviceId;
    }

    @Override
    protected void addFields(JsonObject body) {
        // These property names are the JSON keys the server reads, so renaming one changes the
        // request.
        body.addProperty("Username", username);
        body.addProperty("Password", password);
        body.addProperty("DeviceModel", deviceModel);
        body.addProperty("OsVersion", osVersion);
        body.addProperty("DeviceId", deviceId);
    }
}

/*
 * Sends the username with the old and new password to api/changepassword, in the JSON body under
 * Username, OldPassword and NewPassword. The answer is read as an ErrorResponse for the callback
 * given to Request.
 */
package unnamed;

import com.google.gson.JsonObject;

/**
 * Changes a player's password.
 */
public class ChangePasswordRequest extends Request<ErrorResponse> {
    private final String username;
    private final String oldPassword;
    private final String newPassword;

    public ChangePasswordRequest(String username, String oldPassword, String newPassword, Callback<ErrorResponse> callback) {
        super("api/changepassword", ErrorResponse.class, callback);
        this.username = username;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    @Override
    protected void addFields(JsonObject body) {
        body.addProperty("Username", username);
        body.addProperty("OldPassword", oldPassword);
        body.addProperty("NewPassword", newPassword);
    }
}

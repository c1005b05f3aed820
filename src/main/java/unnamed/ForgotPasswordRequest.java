/*
 * Posts api/forgotpassword with Username and Email body fields and parses the reply as
 * ErrorResponse for the callback.
 */
package unnamed;

import com.google.gson.JsonObject;

/**
 * Asks the server to send a player a password reset.
 */
public class ForgotPasswordRequest extends Request<ErrorResponse> {
    private final String username;
    private final String email;

    public ForgotPasswordRequest(String username, String email, Callback<ErrorResponse> callback) {
        super("api/forgotpassword", ErrorResponse.class, callback);
        this.username = username;
        this.email = email;
    }

    @Override
    protected void addFields(JsonObject body) {
        // Values are written as given, with no trimming or checks here.
        body.addProperty("Username", username);
        body.addProperty("Email", email);
    }
}

/*
 * Posts the player's registration details to the register endpoint and reads a RegisterResponse.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.zaltanor.androidnative.model.api.user.RegisterResponse;
import com.zaltanor.androidnative.model.api.user.RegistrationDetails;

/**
 * Registers a new player.
 */
public class RegisterRequest extends Request<RegisterResponse> {
    private final RegistrationDetails details;

    public RegisterRequest(Callback<RegisterResponse> callback, RegistrationDetails details) {
        super("api/register", RegisterResponse.class, callback);
        this.details = details;
    }

    /**
     * The body is the registration details themselves.
     */
    @Override
    protected JsonElement getBody(Gson gson) {
        // Replaces the default body completely, so addFields is never called for this request.
        return gson.toJsonTree(details);
    }
}

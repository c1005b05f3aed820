/*
 * Adds no body fields; the Skins answer goes to the callback.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.skins.Skins;

/**
 * Asks for the casino skins.
 */
public class SkinsRequest extends Request<Skins> {
    public SkinsRequest(Callback<Skins> callback) {
        super("api/skins", Skins.class, callback);
    }
}

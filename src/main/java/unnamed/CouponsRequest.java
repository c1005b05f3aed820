/*
 * Requests the player's coupons through the api/coupons command, adding no body fields of its own;
 * the callback receives the parsed Coupons.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.coupons.Coupons;

/**
 * Asks for the player's coupons.
 */
public class CouponsRequest extends CommandRequest<Coupons> {
    public CouponsRequest(Callback<Coupons> callback) {
        super("api/coupons", Coupons.class, callback);
    }
}

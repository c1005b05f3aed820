/*
 * Command request to api/activecoupon whose reply is read as an ActiveCoupon and passed to the
 * callback.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.coupons.ActiveCoupon;

/**
 * Asks for the player's active coupon.
 */
public class ActiveCouponRequest extends CommandRequest<ActiveCoupon> {
    public ActiveCouponRequest(Callback<ActiveCoupon> callback) {
        super("api/activecoupon", ActiveCoupon.class, callback);
    }
}

/*
 * Posts the api/discardcoupon command with the coupon's id in the body and hands the parsed
 * DiscardCoupon to the callback.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.zaltanor.androidnative.model.api.coupons.DiscardCoupon;

/**
 * Discards the player's coupon and its free spin winnings.
 */
public class DiscardCouponRequest extends CommandRequest<DiscardCoupon> {
    private final int couponId;

    public DiscardCouponRequest(int couponId, Callback<DiscardCoupon> callback) {
        super("api/discardcoupon", DiscardCoupon.class, callback);
        this.couponId = couponId;
    }

    @Override
    protected void addFields(JsonObject body) {
        // Written as a JSON number, so coupon 42 adds "CouponId": 42 to the body.
        body.addProperty("CouponId", couponId);
    }
}

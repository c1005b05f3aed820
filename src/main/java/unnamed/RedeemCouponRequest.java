/*
 * Command that sends one coupon id to the redeem endpoint and reads the reply as an ErrorResponse.
 */
package unnamed;

import com.google.gson.JsonObject;

/**
 * Redeems one of the player's coupons.
 */
public class RedeemCouponRequest extends CommandRequest<ErrorResponse> {
    private final int couponId;

    public RedeemCouponRequest(int couponId, Callback<ErrorResponse> callback) {
        super("api/redeemcoupon", ErrorResponse.class, callback);
        this.couponId = couponId;
    }

    @Override
    protected void addFields(JsonObject body) {
        // The body is a single CouponId property.
        body.addProperty("CouponId", couponId);
    }
}

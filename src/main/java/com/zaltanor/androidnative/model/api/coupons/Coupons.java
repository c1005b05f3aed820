/*
 * Gson-bound wrapper for the coupon list. getCoupons returns null, not an empty list, when the
 * field is absent.
 */
package com.zaltanor.androidnative.model.api.coupons;

import java.util.List;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The coupons of the player.
 */
public class Coupons {
    @Expose
    @SerializedName("Coupons")
    private List<CouponInfo> coupons;

    public List<CouponInfo> getCoupons() {
        return coupons;
    }
}

package com.zaltanor.androidnative.model.api.coupons;

import java.util.List;
import unnamed.JsonField;
import unnamed.JsonKey;

/**
 * The coupons of the player.
 */
public class Coupons {
    @JsonField
    @JsonKey(name = "Coupons")
    private List<CouponInfo> coupons;

    public List<CouponInfo> getCoupons() {
        return coupons;
    }
}

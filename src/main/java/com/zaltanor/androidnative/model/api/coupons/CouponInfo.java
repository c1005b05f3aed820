package com.zaltanor.androidnative.model.api.coupons;

import com.zaltanor.androidnative.enums.CouponStatus;
import unnamed.JsonField;
import unnamed.JsonKey;

/**
 * A coupon of the player.
 */
public class CouponInfo {
    @JsonField
    @JsonKey(name = "CouponId")
    private int couponId;
    @JsonField
    @JsonKey(name = "CouponCode")
    private String couponCode;
    @JsonField
    @JsonKey(name = "Name")
    private String name;
    @JsonField
    @JsonKey(name = "Description")
    private String description;
    @JsonField
    @JsonKey(name = "Terms")
    private String terms;
    @JsonField
    @JsonKey(name = "HasCode")
    private boolean hasCode;
    @JsonField
    @JsonKey(name = "Status")
    private CouponStatus status;

    public int getCouponId() {
        return couponId;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getTerms() {
        return terms;
    }

    public boolean hasCode() {
        return hasCode;
    }

    public CouponStatus getStatus() {
        return status;
    }
}

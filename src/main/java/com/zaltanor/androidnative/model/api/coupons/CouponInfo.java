/*
 * Gson-bound description of one coupon: a numeric id, an optional code, display texts and a
 * status. When missing, the primitive fields read as 0 and false, and the strings and enum read as
 * null.
 */
package com.zaltanor.androidnative.model.api.coupons;

import com.zaltanor.androidnative.enums.CouponStatus;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A coupon of the player.
 */
public class CouponInfo {
    @Expose
    @SerializedName("CouponId")
    private int couponId;
    @Expose
    @SerializedName("CouponCode")
    private String couponCode;
    @Expose
    @SerializedName("Name")
    private String name;
    @Expose
    @SerializedName("Description")
    private String description;
    @Expose
    @SerializedName("Terms")
    private String terms;
    /**
     * This flag is read on its own; nothing here checks it against whether couponCode is actually
     * present.
     */
    @Expose
    @SerializedName("HasCode")
    private boolean hasCode;
    /**
     * Null when the field is missing or when the server sends a name outside CouponStatus.
     */
    @Expose
    @SerializedName("Status")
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

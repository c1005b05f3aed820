/*
 * Gson-bound record of the player's current coupon. It combines a type tag with three optional
 * detail objects and a list of restricted game strings. Each field is null when absent from the
 * JSON, and the getters return the stored references themselves.
 */
package com.zaltanor.androidnative.model.api.coupons;

import com.zaltanor.androidnative.enums.ActiveCouponType;
import java.util.List;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The player's active coupon; its type is NO_ACTIVE_COUPON when there is none.
 */
public class ActiveCoupon {
    /**
     * This field has no default: an absent Type, or a name outside ActiveCouponType, reads as null
     * rather than NO_ACTIVE_COUPON, so callers need a null check.
     */
    @Expose
    @SerializedName("Type")
    private ActiveCouponType type;
    @Expose
    @SerializedName("CouponInfo")
    private CouponInfo couponInfo;
    @Expose
    @SerializedName("FreeSpinInfo")
    private FreeSpinInfo freeSpinInfo;
    @Expose
    @SerializedName("CompletedFreeSpinInfo")
    private CompletedFreeSpinInfo completedFreeSpinInfo;
    @Expose
    @SerializedName("RestrictedGames")
    private List<String> restrictedGames;

    public ActiveCouponType getType() {
        return type;
    }

    public CouponInfo getCouponInfo() {
        return couponInfo;
    }

    public FreeSpinInfo getFreeSpinInfo() {
        return freeSpinInfo;
    }

    public CompletedFreeSpinInfo getCompletedFreeSpinInfo() {
        return completedFreeSpinInfo;
    }

    public List<String> getRestrictedGames() {
        return restrictedGames;
    }
}

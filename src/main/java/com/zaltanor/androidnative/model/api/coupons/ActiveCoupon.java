package com.zaltanor.androidnative.model.api.coupons;

import com.zaltanor.androidnative.enums.ActiveCouponType;
import java.util.List;
import unnamed.JsonField;
import unnamed.JsonKey;

/**
 * The player's active coupon; its type is NO_ACTIVE_COUPON when there is none.
 */
public class ActiveCoupon {
    @JsonField
    @JsonKey(name = "Type")
    private ActiveCouponType type;
    @JsonField
    @JsonKey(name = "CouponInfo")
    private CouponInfo couponInfo;
    @JsonField
    @JsonKey(name = "FreeSpinInfo")
    private FreeSpinInfo freeSpinInfo;
    @JsonField
    @JsonKey(name = "CompletedFreeSpinInfo")
    private CompletedFreeSpinInfo completedFreeSpinInfo;
    @JsonField
    @JsonKey(name = "RestrictedGames")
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

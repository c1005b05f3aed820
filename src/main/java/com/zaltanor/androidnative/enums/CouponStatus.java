/*
 * Gson reads CouponInfo's Status field into these names, matching exactly.
 */
package com.zaltanor.androidnative.enums;

/**
 * State of a coupon of the player.
 */
public enum CouponStatus {
    AVAILABLE,
    PENDING,
    ACTIVE,
    EXPIRED,
}

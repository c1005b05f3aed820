/*
 * Gson matches these constant names exactly against the server's Type strings.
 */
package com.zaltanor.androidnative.enums;

/**
 * Kind of the player's active coupon, as the server reports it.
 */
public enum ActiveCouponType {
    ACTIVE,
    PENDING_DEPOSIT,
    NO_ACTIVE_COUPON,
    FREESPIN,
    COMPLETE_FREE_SPIN_PENDING_DEPOSIT,
}

/*
 * Constant order fixes the ordinals: PROMOTION_BANNER is 0 and MENU is 1.
 */
package com.zaltanor.androidnative.enums;

/**
 * Where a promotion or coupon screen was opened from.
 */
public enum PromotionLocation {
    PROMOTION_BANNER,
    MENU,
}

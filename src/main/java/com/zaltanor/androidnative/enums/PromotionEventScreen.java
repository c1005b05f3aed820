/*
 * Six target screens, with ordinals running from LOGIN 0 to CATEGORY 5.
 */
package com.zaltanor.androidnative.enums;

/**
 * A screen a promotions page asks the app to open.
 */
public enum PromotionEventScreen {
    LOGIN,
    SIGN_UP,
    DEPOSIT,
    COUPONS,
    GAME_INFO,
    CATEGORY,
}

/*
 * Gson fills Promotion's ActionType from these names; an unknown string gives null.
 */
package com.zaltanor.androidnative.enums;

/**
 * What a promotion does when tapped.
 */
public enum PromotionActionType {
    GAME_LAUNCH,
    LOGIN,
    SIGN_UP,
    DEPOSIT,
    COUPON,
    GAME_INFO,
    CATEGORY,
}

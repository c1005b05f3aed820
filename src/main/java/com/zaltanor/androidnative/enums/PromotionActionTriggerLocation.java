/*
 * Tells whether an action came from a banner or the screen.
 */
package com.zaltanor.androidnative.enums;

/**
 * Where a promotion's action was triggered.
 */
public enum PromotionActionTriggerLocation {
    BANNER,
    PROMOTIONS_SCREEN,
}

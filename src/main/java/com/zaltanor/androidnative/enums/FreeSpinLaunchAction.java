/*
 * Separates a direct game launch from one started by the message.
 */
package com.zaltanor.androidnative.enums;

/**
 * What started a game while a free spin coupon is active.
 */
public enum FreeSpinLaunchAction {
    GAME,
    FREE_SPIN_MESSAGE,
}

/*
 * Two origins for opening promotions: the lobby, or the menu.
 */
package com.zaltanor.androidnative.enums;

/**
 * Where promotions were opened from.
 */
public enum PromotionBannerLocation {
    LOBBY,
    MENU,
}

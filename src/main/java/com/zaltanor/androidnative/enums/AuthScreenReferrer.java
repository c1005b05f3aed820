/*
 * Plain enum of four origins; declaration order fixes their ordinals.
 */
package com.zaltanor.androidnative.enums;

/**
 * Where a log-in or sign-up screen was opened from.
 */
public enum AuthScreenReferrer {
    LOBBY_TOOLBAR,
    LOBBY_PROMOTION,
    SESSION_EXPIRED,
    MENU,
}

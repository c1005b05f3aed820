/*
 * Gson reads Promotion's TextPosition field into one of these two names.
 */
package com.zaltanor.androidnative.enums;

/**
 * Where a promotion tile shows its text.
 */
public enum TextPosition {
    TOP,
    BOTTOM,
}

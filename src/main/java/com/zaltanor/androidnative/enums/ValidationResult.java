/*
 * VALID is the only success; the other four name distinct failure reasons.
 */
package com.zaltanor.androidnative.enums;

/**
 * Result of checking an input field.
 */
public enum ValidationResult {
    VALID,
    EMPTY,
    TOO_SHORT,
    TOO_LONG,
    INVALID,
}

/*
 * Two-valued enum with no fields or methods of its own.
 */
package com.zaltanor.androidnative.enums;

/**
 * A player's gender.
 */
public enum Gender {
    MALE,
    FEMALE,
}

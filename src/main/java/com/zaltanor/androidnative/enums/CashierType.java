/*
 * Two-valued enum that selects the deposit or the withdrawal page.
 */
package com.zaltanor.androidnative.enums;

/**
 * The cashier page to open.
 */
public enum CashierType {
    DEPOSIT,
    WITHDRAW,
}

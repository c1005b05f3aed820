package com.zaltanor.androidnative.model.api.coupons;

import unnamed.ErrorResponse;

/**
 * The answer to discarding a coupon.
 */
public class DiscardCoupon extends ErrorResponse {
}

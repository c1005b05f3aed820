/*
 * Links the coupon list's view, which shows coupons or an empty state, opens a coupon's info and
 * shows a redeem outcome, with the presenter, which takes a coupon to open, a selection and a
 * redeem request.
 */
package com.zaltanor.androidnative.mvp.user.coupons;

import com.zaltanor.androidnative.model.api.coupons.CouponInfo;

import java.util.List;

import unnamed.ActivityView;
import unnamed.MvpPresenter;

/**
 * Contract of the coupon list screen.
 */
public interface CouponsContract {

    interface View extends ActivityView {

        void showCoupons(List<CouponInfo> coupons);

        void showEmpty();

        /**
         * Receives the integer coupon id, as parsed or as taken from a CouponInfo.
         */
        void openCouponInfo(int couponId);

        void showRedeemResult(boolean success, String message);
    }

    interface Presenter extends MvpPresenter<View> {

        /**
         * A coupon to open as soon as the list is there (from a promotion), or empty for none.
         */
        void setRequestedCoupon(String couponId);

        void onCouponSelected(int couponId);

        void onRedeem(int couponId);
    }
}

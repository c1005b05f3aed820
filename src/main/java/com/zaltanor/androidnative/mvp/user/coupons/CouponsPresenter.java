/*
 * Follows the coupon repository as a listener while the view is attached, redrawing the list after
 * each successful update. A coupon id requested at start is held until the first successful
 * update, then opened once if the repository has that coupon. Redeeming shows the loading state
 * until the callback answers, and the outcome is reported through one helper.
 */
package com.zaltanor.androidnative.mvp.user.coupons;

import com.zaltanor.androidnative.model.api.coupons.CouponInfo;

import java.util.List;

import unnamed.ApiResult;
import unnamed.Callback;
import unnamed.CouponRepository;
import unnamed.ErrorMessages;
import unnamed.ErrorResponse;
import unnamed.ErrorViews;
import unnamed.Lifecycle;
import unnamed.MvpView;
import unnamed.ScreenEvent;
import unnamed.ScreenPresenter;
import unnamed.ServiceLocator;
import unnamed.StringUtils;

/**
 * Lists the player's coupons, opens one's info and redeems from the list.
 */
public class CouponsPresenter extends ScreenPresenter implements Lifecycle.Listener, CouponsContract.Presenter {

    private final CouponRepository couponRepository = ServiceLocator.getCouponRepository();
    /**
     * The id string from the launching intent. It becomes null once used, so later updates do not
     * open it again.
     */
    private String requestedCoupon;

    @Override
    protected void onViewAttached(MvpView view) {
        ((CouponsContract.View) view).setLoading(!couponRepository.isReady());
        couponRepository.addListener(this);
    }

    @Override
    protected void onViewDetached(MvpView view) {
        couponRepository.removeListener(this);
    }

    @Override
    protected String getScreenName() {
        return ScreenEvent.ScreenName.COUPONS.name();
    }

    @Override
    public void setRequestedCoupon(String couponId) {
        requestedCoupon = couponId;
    }

    /**
     * Shows the list; a coupon asked for by the caller opens once, if the player has it.
     */
    @Override
    public void onDataChanged(Lifecycle source, boolean success) {
        CouponsContract.View view = (CouponsContract.View) getView();
        if (!success || view == null) {
            return;
        }
        view.setLoading(false);
        List<CouponInfo> coupons = couponRepository.getCoupons();
        // An empty list shows the empty state instead of a blank list.
        if (coupons.isEmpty()) {
            view.showEmpty();
        } else {
            view.showCoupons(coupons);
        }
        if (!StringUtils.isEmpty(requestedCoupon)) {
            // The id is copied and cleared before parsing, so a bad or unknown id is tried only
            // once.
            String requested = requestedCoupon;
            requestedCoupon = null;
            try {
                // The id arrives as text: "42" opens coupon 42 if the player has it, while "abc"
                // is only logged.
                int id = Integer.parseInt(requested);
                if (couponRepository.getCoupon(id) != null) {
                    view.openCouponInfo(id);
                }
            } catch (NumberFormatException e) {
                logger.warn("Not a coupon id: " + requested);
            }
        }
    }

    @Override
    public void onDataError(Lifecycle source, boolean success, ApiResult result) {
        CouponsContract.View view = (CouponsContract.View) getView();
        if (view != null) {
            // Loading is cleared before the error is shown.
            view.setLoading(false);
        }
        ErrorViews.show(view, result);
    }

    @Override
    public void onCouponSelected(int couponId) {
        CouponsContract.View view = (CouponsContract.View) getView();
        if (view != null) {
            view.openCouponInfo(couponId);
        }
    }

    @Override
    public void onRedeem(int couponId) {
        CouponsContract.View view = (CouponsContract.View) getView();
        if (view == null) {
            return;
        }
        view.setLoading(true);
        couponRepository.redeem(couponId, new Callback<ErrorResponse>() {
            @Override
            public void onSuccess(ErrorResponse result) {
                // A refusal counts only when hasErrors is exactly true. Null or false counts as
                // success, and the result's own message is shown.
                boolean refused = Boolean.TRUE.equals(result.hasErrors());
                showResult(!refused, refused ? ErrorMessages.from(new ApiResult(result)) : result.getMessage());
            }

            @Override
            public void onError(ApiResult result) {
                showResult(false, ErrorMessages.from(result));
            }
        });
    }

    /**
     * The view is looked up again, since it may have been detached while the redeem ran.
     */
    private void showResult(boolean success, String message) {
        CouponsContract.View view = (CouponsContract.View) getView();
        if (view != null) {
            view.setLoading(false);
            view.showRedeemResult(success, message);
        }
    }
}

/*
 * Serves as the coupon list's view. At creation it passes the coupon id from the intent to the
 * presenter, then draws the coupons the presenter sends, one CouponView row each in a
 * LinearLayout, or an empty message. A row's click and its info action both open the coupon's info
 * through the presenter. Its redeem action, enabled only for available coupons, asks the presenter
 * to redeem, and the outcome comes back as a dialog.
 */
package com.zaltanor.androidnative.mvp.user.coupons;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ccom.exclusivecasino.androidnative.R;

import com.zaltanor.androidnative.enums.PromotionLocation;
import com.zaltanor.androidnative.model.api.coupons.CouponInfo;
import com.zaltanor.androidnative.mvp.user.coupons.info.CouponInfoActivity;

import java.util.List;

import unnamed.ActivityPresenter;
import unnamed.BaseActivity;
import unnamed.CouponView;
import unnamed.NavigationContract;

/**
 * The player's coupons, one row each; a row opens the coupon's info, its menu also redeems.
 */
public class CouponsActivity extends BaseActivity implements CouponsContract.View {

    /**
     * Intent key for the id string of a coupon that the presenter opens once the list has loaded.
     */
    private static final String EXTRA_COUPON_ID = "EXTRA_COUPON_ID";

    private LinearLayout listView;
    private TextView emptyView;

    /**
     * @param couponId a coupon to open at once, or "" for the list only
     */
    public static void start(Activity activity, String couponId) {
        // The id goes in as a string extra; onCreate reads it back and hands it to the presenter
        // unchanged.
        activity.startActivity(new Intent(activity, CouponsActivity.class)
                .putExtra(EXTRA_COUPON_ID, couponId));
    }

    /**
     * @param location where the request came from (a promotion banner or the menu)
     */
    public static void start(Activity activity, String couponId, PromotionLocation location) {
        activity.startActivity(new Intent(activity, CouponsActivity.class)
                .putExtra(EXTRA_COUPON_ID, couponId));
    }

    @Override
    protected ActivityPresenter createPresenter() {
        return new CouponsPresenter();
    }

    @Override
    protected boolean usesBottomBar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons);
        listView = (LinearLayout) findViewById(R.id.coupons_list);
        emptyView = (TextView) findViewById(R.id.coupons_empty);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.coupons_title);
        }
        // Marks the coupons section in the bottom bar, which usesBottomBar turns on for this
        // screen.
        setBottomBarButton(NavigationContract.Section.COUPONS);
        // The presenter keeps this id until its first successful data update, then clears it.
        presenter().setRequestedCoupon(getIntent().getStringExtra(EXTRA_COUPON_ID));
    }

    private CouponsContract.Presenter presenter() {
        return (CouponsContract.Presenter) getPresenter();
    }

    @Override
    public void showCoupons(List<CouponInfo> coupons) {
        // Every call rebuilds all rows from scratch, so the list always matches the latest
        // coupons.
        emptyView.setVisibility(View.GONE);
        listView.removeAllViews();
        // coupon is final so the row's listener can read its id when a tap comes later.
        for (final CouponInfo coupon : coupons) {
            CouponView row = new CouponView(this);
            row.setCouponName(coupon.getName());
            // Only AVAILABLE coupons get an active redeem control; every row can still open its
            // info.
            row.setRedeemEnabled(coupon.getStatus() == com.zaltanor.androidnative.enums.CouponStatus.AVAILABLE);
            row.setCouponItemListener(new CouponView.CouponItemListener() {
                @Override
                public void onViewClick() {
                    presenter().onCouponSelected(coupon.getCouponId());
                }

                @Override
                public void onInformation() {
                    presenter().onCouponSelected(coupon.getCouponId());
                }

                @Override
                public void onRedeem(String couponName) {
                    presenter().onRedeem(coupon.getCouponId());
                }
            });
            listView.addView(row);
        }
    }

    @Override
    public void showEmpty() {
        // Old rows are removed before the empty text shows.
        listView.removeAllViews();
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void openCouponInfo(int couponId) {
        CouponInfoActivity.start(this, couponId);
    }

    @Override
    public void showRedeemResult(boolean success, String message) {
        // The title shows success or failure, the message comes from the presenter, and OK only
        // dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle(success ? R.string.redeem_success : R.string.redeem_failure)
                .setMessage(message)
                .setPositiveButton(R.string.action_ok, null)
                .show();
    }
}

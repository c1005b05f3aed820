/*
 * Shows one coupon's details and lets the user redeem it, acting as the passive view for a
 * CouponInfoContract presenter. The coupon id arrives in the launching intent and is passed to the
 * presenter's loadCoupon during onCreate. The presenter then pushes data back through
 * showCouponInfo, setRedeemEnabled and the redeem result dialogs. User actions are forwarded to
 * the presenter rather than handled here: the terms link, the redeem button, the toolbar close
 * icon and closing the success dialog.
 */
package com.zaltanor.androidnative.mvp.user.coupons.info;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import ccom.exclusivecasino.androidnative.R;

import unnamed.BaseActivity;
import unnamed.CouponInfoContract;
import unnamed.CouponInfoPresenter;
import unnamed.StringUtils;
import unnamed.MvpPresenter;
import unnamed.WebDialogUtils;

public class CouponInfoActivity extends BaseActivity implements CouponInfoContract.View {

    private TextView nameText;
    private View codeContainer;
    private TextView codeText;
    private TextView descriptionText;
    private View termsContainer;
    private TextView termsLink;
    private FloatingActionButton redeemButton;

    @Override
    protected MvpPresenter createPresenter() {
        // Delegates to the protected factory below, so a subclass can supply a different
        // CouponInfoContract.Presenter by overriding that one method.
        return createCouponInfoPresenter();
    }

    private static Intent createIntent(Context context, int couponId) {
        // The id travels as an int extra; onCreate reads it back with a default of -1, so a launch
        // without the extra still reaches loadCoupon, with -1.
        return new Intent(context, CouponInfoActivity.class)
                .putExtra("EXTRA_COUPON_ID", couponId);
    }
    public static void start(Activity context, int couponId) {
        context.startActivity(createIntent(context, couponId));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set first, since setupToolbar and every findViewById below look up
        // views inside it.
        setContentView(R.layout.activity_coupon_info);

        setupToolbar();
        ((CouponInfoContract.Presenter) getPresenter()).loadCoupon(getIntent().getIntExtra("EXTRA_COUPON_ID", -1));

        nameText = (TextView) findViewById(R.id.coupon_info_name);
        codeContainer = findViewById(R.id.coupon_info_code_container);
        codeText = (TextView) findViewById(R.id.coupon_info_code);
        descriptionText = (TextView) findViewById(R.id.coupon_info_description);
        termsContainer = findViewById(R.id.coupon_info_terms_container);
        termsLink = (TextView) findViewById(R.id.coupon_info_terms_link);
        termsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CouponInfoContract.Presenter) getPresenter()).onTermsClicked();
            }
        });
        redeemButton = (FloatingActionButton) findViewById(R.id.coupon_info_button);
        redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CouponInfoContract.Presenter) getPresenter()).redeem();
            }
        });
    }

    protected CouponInfoContract.Presenter createCouponInfoPresenter() {
        return new CouponInfoPresenter();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's clear icon reports itself as android.R.id.home; the presenter decides
            // where to go, and returning true marks the tap as handled.
            case android.R.id.home:
                ((CouponInfoContract.Presenter) getPresenter()).navigateBack();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void showCouponInfo(String name, boolean hasCode, String code,
                               String description, String terms) {
        nameText.setText(name);
        showCode(hasCode, code);
        // The description is parsed as HTML, so markup in it shows as styled text rather than as
        // literal tags.
        descriptionText.setText(Html.fromHtml(description));
        showTerms(terms);
    }

    @Override
    public void setRedeemEnabled(boolean redeemEnabled) {
        // Besides blocking clicks, the button's tint is swapped so its state is visible: accent
        // colour when redeem is allowed, gray otherwise.
        redeemButton.setEnabled(redeemEnabled);
        ColorStateList tintColor = redeemEnabled
                ? getResources().getColorStateList(R.color.colorAccent)
                : getResources().getColorStateList(R.color.gray);
        redeemButton.setBackgroundTintList(tintColor);
    }

    @Override
    public void showRedeemSuccess(String response) {
        // The dialog cannot be cancelled, so back or an outside tap will not close it; the close
        // button is the only way out, and it reports onRedeemSuccessDismissed to the presenter.
        new AlertDialog.Builder(this).setTitle(R.string.redeem_success)
                .setMessage(response)
                .setPositiveButton(R.string.action_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((CouponInfoContract.Presenter) getPresenter()).onRedeemSuccessDismissed();
                    }
                }).setCancelable(false).create().show();
    }

    @Override
    public void showRedeemFailure(String response) {
        // Unlike the success dialog, this one stays cancellable, and closing it tells the
        // presenter nothing, so the screen stays as it was.
        new AlertDialog.Builder(this).setTitle(R.string.redeem_failure)
                .setMessage(response)
                .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
            }
        }).create().show();
    }

    @Override
    public void openTerms(String terms) {
        // The terms text is handed to WebDialogUtils under the localized terms title.
        WebDialogUtils.show(this, terms, false, getString(R.string.coupon_info_terms_conditions_title));
    }

    private void setupToolbar() {
        // The layout's Toolbar becomes the support action bar. Its title is hidden and the up
        // arrow is replaced with a clear icon, so the home action reads as "close".
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_action_clear_24dp);
    }

    private void showCode(boolean hasCode, String code) {
        // Visibility follows hasCode alone. The text is only replaced when code is non-empty, so
        // with hasCode true and an empty code the container shows whatever text it already held.
        codeContainer.setVisibility(hasCode ? View.VISIBLE : View.GONE);
        if (!StringUtils.isEmpty(code)) {
            codeText.setText(code);
        }
    }

    private void showTerms(String terms) {
        // Non-empty terms are shown as a link: accent-coloured, underlined and labelled with the
        // terms text. Empty or null terms hide the whole container, so there is nothing to tap.
        if (!StringUtils.isEmpty(terms)) {
            termsContainer.setVisibility(View.VISIBLE);
            termsLink.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            termsLink.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            termsLink.setText(terms);
        } else {
            termsContainer.setVisibility(View.GONE);
        }
    }


    @Override
    protected boolean usesBottomBar() {
        // Opts this screen out of the bottom bar.
        return false;
    }
}

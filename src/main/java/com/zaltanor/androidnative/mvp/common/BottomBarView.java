/*
 * Draws a bottom navigation row of four icon buttons and two notification badges, and serves as
 * the view for a NavigationContract presenter. Each button is tagged with its Section in init, and
 * onClick passes that tag to the presenter's navigateTo. The contract methods let the presenter
 * start a target activity through the show methods, or change button state through setSection,
 * enableSection and highlightSection. The presenter is attached only while the view is in a
 * window, and getButton is the single Section-to-button mapping used by every state change.
 */
package com.zaltanor.androidnative.mvp.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ccom.exclusivecasino.androidnative.R;

import com.zaltanor.androidnative.enums.CashierType;
import com.zaltanor.androidnative.mvp.cashier.CashierActivity;
import com.zaltanor.androidnative.mvp.lobby.lobby.LobbyActivity;
import com.zaltanor.androidnative.mvp.menu.menuscreen.MenuScreenActivity;
import com.zaltanor.androidnative.mvp.user.coupons.CouponsActivity;

import unnamed.NavigationContract;
import unnamed.NavigationPresenter;

public class BottomBarView extends LinearLayout implements NavigationContract.View, View.OnClickListener {

    /**
     * Created in every constructor and kept for the view's life, across attach and detach cycles.
     */
    private final NavigationContract.Presenter presenter;

    private ImageView homeButton;
    private ImageView menuButton;
    private ImageView couponButton;
    private ImageView cashierButton;
    private ImageView couponNotification;
    private ImageView menuNotification;

    /**
     * The section whose icon is tinted now; null until the first highlightSection call.
     */
    private NavigationContract.Section currentScreen;
    private int selectedIconColor;

    public BottomBarView(Context context) {
        super(context);
        this.presenter = new NavigationPresenter();
        init(context);
    }

    public BottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.presenter = new NavigationPresenter();
        init(context);
    }

    public BottomBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.presenter = new NavigationPresenter();
        init(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with detachView below, so the presenter talks to this view only while it is
        // attached.
        presenter.attachView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.detachView(this);
    }

    @Override
    public void setSection(NavigationContract.Section section) {
        // setSection only disables that section's button; enableSection below undoes it.
        setButtonEnabled(section, false);
    }

    @Override
    public void enableSection(NavigationContract.Section section) {
        setButtonEnabled(section, true);
    }

    @Override
    public void highlightSection(NavigationContract.Section section) {
        // Repeating the current section returns early and leaves the tint as it is.
        if (section == currentScreen) {
            return;
        }
        if (currentScreen != null) {
            // Only one icon is tinted at a time: with HOME tinted, highlighting COUPONS clears
            // HOME's filter and then tints the coupon icon with selectedIconColor using SRC_ATOP,
            // which colours only the icon's opaque pixels.
            getButton(currentScreen).setColorFilter(null);
        }
        getButton(section).setColorFilter(selectedIconColor, PorterDuff.Mode.SRC_ATOP);
        currentScreen = section;
    }

    @Override
    public void setCouponNotificationVisible(boolean visible) {
        couponNotification.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setMenuNotificationVisible(boolean visible) {
        menuNotification.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void showHome() {
        // The show methods cast the context to Activity, so this view must be inflated from an
        // Activity context or a ClassCastException is thrown.
        LobbyActivity.start((Activity) getContext());
    }

    @Override
    public void showCashier() {
        CashierActivity.start((Activity) getContext(), CashierType.DEPOSIT);
    }

    @Override
    public void showCoupons() {
        CouponsActivity.start((Activity) getContext(), "");
    }

    @Override
    public void showMenu() {
        MenuScreenActivity.start((Activity) getContext());
    }

    @Override
    public void onClick(View v) {
        // Only the four buttons bound in init use this listener, so the tag is always one of their
        // sections.
        presenter.navigateTo((NavigationContract.Section) v.getTag());
    }

    public void setCurrentScreenButton(NavigationContract.Section section) {
        // Goes through the presenter rather than disabling the button directly, so the presenter
        // decides which button states change.
        presenter.setSection(section);
    }

    private void init(Context context) {
        // Inflating with this as the root adds the layout's children to this view, so the
        // findViewById calls below find them.
        inflate(context, R.layout.view_bottom_bar, this);

        setOrientation(HORIZONTAL);

        final Resources resources = getResources();
        setBackgroundColor(resources.getColor(R.color.lobby_bottom_bar_color));
        setMinimumHeight(resources.getDimensionPixelOffset(R.dimen.bottomBar_height));
        // Kept as a field for the tint applied in highlightSection.
        selectedIconColor = resources.getColor(R.color.bottombar_selected_icon);

        homeButton = (ImageView) findViewById(R.id.home_btn);
        couponButton = (ImageView) findViewById(R.id.coupon_btn);
        cashierButton = (ImageView) findViewById(R.id.cashier_btn);
        couponNotification = (ImageView) findViewById(R.id.coupon_notification);
        // The notification badges are only shown or hidden; they get no Section tag or click
        // listener.
        menuNotification = (ImageView) findViewById(R.id.menu_notification);
        menuButton = (ImageView) findViewById(R.id.menu_btn);

        bindButton(homeButton, NavigationContract.Section.HOME);
        bindButton(cashierButton, NavigationContract.Section.CASHIER);
        bindButton(couponButton, NavigationContract.Section.COUPONS);
        bindButton(menuButton, NavigationContract.Section.MENU);
    }

    private void setButtonEnabled(NavigationContract.Section section, boolean enabled) {
        getButton(section).setEnabled(enabled);
    }

    private ImageView getButton(NavigationContract.Section section) {
        switch (section) {
            case HOME:
                return homeButton;
            case CASHIER:
                return cashierButton;
            case COUPONS:
                return couponButton;
            case MENU:
                return menuButton;
            default:
                // Any section without a button here throws, so a new Section value needs a case
                // before it reaches setSection, enableSection or highlightSection.
                throw new IllegalArgumentException("Unexpected button type");
        }
    }

    // The section tag is read back in onClick to tell the presenter which button was pressed
    private void bindButton(View button, NavigationContract.Section section) {
        button.setTag(section);
        button.setOnClickListener(this);
    }

}

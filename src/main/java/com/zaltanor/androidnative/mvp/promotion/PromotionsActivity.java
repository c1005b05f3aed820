/*
 * Shows promotions in a RecyclerView. onCreate reads the promotion to scroll to and the location
 * the screen was opened from, maps that location for coupons, and hands both to
 * PromotionsPresenter. Taps on items become TrackingEvents passed to the presenter, which responds
 * by calling one of the open methods, each of which starts another screen. showPromotions and
 * showEmpty switch between the list and the empty view.
 */
package com.zaltanor.androidnative.mvp.promotion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ccom.exclusivecasino.androidnative.R;

import com.zaltanor.androidnative.enums.AuthScreenReferrer;
import com.zaltanor.androidnative.enums.CashierType;
import com.zaltanor.androidnative.enums.PromotionBannerLocation;
import com.zaltanor.androidnative.enums.PromotionLocation;
import com.zaltanor.androidnative.mvp.cashier.CashierActivity;
import com.zaltanor.androidnative.mvp.game.categoryscreen.CategoryScreenActivity;
import com.zaltanor.androidnative.mvp.gameinfo.GameInfoActivity;
import com.zaltanor.androidnative.mvp.user.coupons.CouponsActivity;

import java.util.List;

import unnamed.AuthNavigator;
import unnamed.BaseGameActivity;
import unnamed.EventListener;
import unnamed.LoginContract;
import unnamed.PromotionAdapter;
import unnamed.PromotionItem;
import unnamed.PromotionsContract;
import unnamed.PromotionsPresenter;
import unnamed.SignUpContract;
import unnamed.TrackingEvent;

/**
 * The list of promotions, opened from a lobby promotion (scrolled to it) or from the side menu.
 * Tapping a promotion follows its action.
 */
public class PromotionsActivity extends BaseGameActivity implements PromotionsContract.View {

    private static final String EXTRA_PROMOTION_ID = "EXTRA_PROMOTION_ID";
    private static final String EXTRA_LOCATION = "EXTRA_LOCATION";

    private RecyclerView list;
    private View emptyView;
    private PromotionAdapter adapter;
    private PromotionLocation couponLocation;

    /**
     * @param id the promotion to scroll to, or -1 for the top of the list
     */
    public static void start(Activity activity, int id, PromotionBannerLocation location) {
        // The location enum travels as a Serializable extra.
        activity.startActivity(new Intent(activity, PromotionsActivity.class)
                .putExtra(EXTRA_PROMOTION_ID, id)
                .putExtra(EXTRA_LOCATION, location));
    }

    @Override
    protected PromotionsContract.Presenter createPresenter() {
        return new PromotionsPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotions);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.promotions_title);
        }

        PromotionBannerLocation location = (PromotionBannerLocation) getIntent().getSerializableExtra(EXTRA_LOCATION);
        // A missing location is treated as LOBBY.
        if (location == null) {
            location = PromotionBannerLocation.LOBBY;
        }
        // MENU maps to PromotionLocation.MENU; any other location, including the LOBBY default,
        // maps to PROMOTION_BANNER, which openCoupon later passes on. The presenter is told the
        // selection before the list and adapter are created.
        couponLocation = location == PromotionBannerLocation.MENU ? PromotionLocation.MENU : PromotionLocation.PROMOTION_BANNER;
        ((PromotionsContract.Presenter) getPresenter()).setSelectedPromotion(
                getIntent().getIntExtra(EXTRA_PROMOTION_ID, -1), location);

        emptyView = findViewById(R.id.promotions_empty);
        list = (RecyclerView) findViewById(R.id.promotions_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Item taps reach the presenter only through this listener, as TrackingEvents.
        adapter = new PromotionAdapter(this, new EventListener() {
            @Override
            public void onEvent(TrackingEvent event) {
                getPresenter().onEvent(event);
            }
        });
        list.setAdapter(adapter);
    }

    @Override
    public void showPromotions(List<PromotionItem> items, int selectedPosition) {
        emptyView.setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);
        adapter.setItems(items);
        // A negative position, such as the one that comes from -1, leaves the scroll where it is.
        if (selectedPosition >= 0) {
            list.scrollToPosition(selectedPosition);
        }
    }

    @Override
    public void showEmpty() {
        list.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void openLogin(AuthScreenReferrer referrer) {
        AuthNavigator.getInstance().openLogin(this, LoginContract.Origin.PROMOTION);
    }

    @Override
    public void openSignUp(AuthScreenReferrer referrer) {
        AuthNavigator.getInstance().openSignUp(this, SignUpContract.Origin.PROMOTION);
    }

    @Override
    public void openDeposit() {
        // A deposit action opens the cashier in deposit mode.
        CashierActivity.start(this, CashierType.DEPOSIT);
    }

    @Override
    public void openCoupon(String id) {
        // Uses the coupon location fixed in onCreate.
        CouponsActivity.start(this, id, couponLocation);
    }

    @Override
    public void openGameInfo(String gameId) {
        GameInfoActivity.start(this, gameId);
    }

    @Override
    public void openCategory(int categoryId) {
        CategoryScreenActivity.start(this, categoryId);
    }

    @Override
    protected boolean usesBottomBar() {
        return false;
    }
}

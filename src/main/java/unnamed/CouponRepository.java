/*
 * Keeps the logged-in player's coupon list and redeems coupons. The list loads on load(true), on
 * refresh and on every login state change. A guest gets an empty list at once, while a player's
 * list comes from CouponsRequest. A failed request sets the error and keeps the old list.
 * Redeeming goes through RedeemCouponRequest and then starts reloads of this list and of the
 * active coupon state.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.coupons.CouponInfo;
import com.zaltanor.androidnative.model.api.coupons.Coupons;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The logged-in player's coupons, loaded from the server, and their redemption.
 */
public class CouponRepository extends BaseModel implements AuthService.LoginStateListener {

    private final ServiceClient serviceClient;
    private final AuthService authService;
    private final CouponStateProvider couponState;

    /**
     * Starts empty and is never null: refresh replaces it with an empty list or with a copy of the
     * server's list.
     */
    private List<CouponInfo> coupons = Collections.emptyList();

    public CouponRepository(ServiceClient serviceClient, AuthService authService,
                            CouponStateProvider couponState) {
        super();
        this.serviceClient = serviceClient;
        this.authService = authService;
        this.couponState = couponState;
        authService.addLoginStateListener(this);
    }

    @Override
    protected void load(boolean loaded) {
        if (loaded) {
            refresh();
        }
    }

    /**
     * Asks the server for the coupon list; a guest has none.
     */
    @Override
    public void refresh() {
        if (!authService.isLoggedIn()) {
            coupons = Collections.emptyList();
            setLoaded(true);
            return;
        }
        // Readiness isn't cleared first, unlike in CouponStateProvider, so the previous list stays
        // readable while the request runs.
        serviceClient.execute(new CouponsRequest(new Callback<Coupons>() {
            @Override
            public void onSuccess(Coupons result) {
                List<CouponInfo> list = result.getCoupons();
                // A null list becomes empty, and the copy keeps the stored list separate from the
                // result object.
                coupons = list == null ? Collections.<CouponInfo>emptyList() : new ArrayList<>(list);
                setLoaded(true);
            }

            @Override
            public void onError(ApiResult result) {
                setError(result);
            }
        }));
    }

    @Override
    public void onLoginStateChanged(AuthService.LoginState state) {
        // Runs on every change, so logging out empties the list and logging in fetches the
        // player's coupons.
        refresh();
    }

    public List<CouponInfo> getCoupons() {
        return coupons;
    }

    public int getCouponCount() {
        return coupons.size();
    }

    /**
     * @return the coupon with the given id, or null
     */
    public CouponInfo getCoupon(int couponId) {
        // Linear search; the first coupon with the id wins.
        for (CouponInfo coupon : coupons) {
            if (coupon.getCouponId() == couponId) {
                return coupon;
            }
        }
        return null;
    }

    /**
     * Redeems a coupon. A server answer without errors reloads the list and the active coupon
     * before the callback hears it; a refusal reaches the callback as its message.
     */
    public void redeem(int couponId, final Callback<ErrorResponse> callback) {
        serviceClient.execute(new RedeemCouponRequest(couponId, new Callback<ErrorResponse>() {
            @Override
            public void onSuccess(ErrorResponse result) {
                // Only an explicit TRUE counts as a refusal. The reloads are started but not
                // awaited before the callback runs.
                if (!Boolean.TRUE.equals(result.hasErrors())) {
                    refresh();
                    couponState.refresh();
                }
                callback.onSuccess(result);
            }

            @Override
            public void onError(ApiResult result) {
                callback.onError(result);
            }
        }));
    }
}

/*
 * Holds the logged-in player's active coupon and answers type and status questions about it, with
 * fallbacks when there is none. It loads on load(true), on refresh and on every login state
 * change. A guest is ready at once with no coupon, while a player's coupon comes from
 * ActiveCouponRequest. Discarding is forwarded to the server with the caller's callback.
 */
package unnamed;

import com.zaltanor.androidnative.enums.ActiveCouponType;
import com.zaltanor.androidnative.enums.CouponStatus;
import com.zaltanor.androidnative.model.api.coupons.ActiveCoupon;
import com.zaltanor.androidnative.model.api.coupons.CouponInfo;
import com.zaltanor.androidnative.model.api.coupons.DiscardCoupon;

/**
 * The logged-in player's active coupon, loaded from the server. A guest has none; the model is
 * then ready with no coupon, so the lobby shows every game.
 */
public class CouponStateProvider extends BaseModel implements AuthService.LoginStateListener {

    private final ServiceClient serviceClient;
    private final AuthService authService;

    private ActiveCoupon activeCoupon;

    public CouponStateProvider(ServiceClient serviceClient, AuthService authService) {
        super();
        this.serviceClient = serviceClient;
        this.authService = authService;
        authService.addLoginStateListener(this);
    }

    @Override
    protected void load(boolean loaded) {
        if (loaded) {
            refresh();
        }
    }

    /**
     * Asks the server for the active coupon; a guest gets the empty state at once.
     */
    @Override
    public void refresh() {
        if (!authService.isLoggedIn()) {
            activeCoupon = null;
            // Marking the model ready with no coupon lets readers go on for a guest without a
            // request.
            setLoaded(true);
            return;
        }
        // Not ready until the answer is in, so no listener is handed the previous coupon.
        setLoaded(false);
        serviceClient.execute(new ActiveCouponRequest(new Callback<ActiveCoupon>() {
            @Override
            public void onSuccess(ActiveCoupon result) {
                activeCoupon = result;
                setLoaded(true);
            }

            @Override
            public void onError(ApiResult result) {
                // On error the previous coupon stays in the field. The setLoaded(false) above was
                // the last readiness change this refresh made.
                setError(result);
            }
        }));
    }

    @Override
    public void onLoginStateChanged(AuthService.LoginState state) {
        // Logging in or out always refetches, so the coupon follows the current player.
        refresh();
    }

    /**
     * @return the active coupon, or null before the first answer and for a guest
     */
    public ActiveCoupon getActiveCoupon() {
        return activeCoupon;
    }

    /**
     * @return the active coupon's type; NO_ACTIVE_COUPON without one
     */
    public ActiveCouponType getActiveCouponType() {
        // A coupon without a type also counts as none.
        if (activeCoupon == null || activeCoupon.getType() == null) {
            return ActiveCouponType.NO_ACTIVE_COUPON;
        }
        return activeCoupon.getType();
    }

    /**
     * @return the status of the coupon in use; AVAILABLE when no coupon is in use
     */
    public CouponStatus getCouponStatus() {
        CouponInfo info = activeCoupon == null ? null : activeCoupon.getCouponInfo();
        if (info == null || info.getStatus() == null) {
            // AVAILABLE is also returned when the coupon has no info or no status, so callers
            // can't tell those cases from having no coupon.
            return CouponStatus.AVAILABLE;
        }
        return info.getStatus();
    }

    /**
     * Discards the given coupon (free spin winnings included) on the server.
     */
    public void discardCoupon(int couponId, Callback<DiscardCoupon> callback) {
        // The stored activeCoupon isn't changed here; only a later refresh replaces it.
        serviceClient.execute(new DiscardCouponRequest(couponId, callback));
    }
}

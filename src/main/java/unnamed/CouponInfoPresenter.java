/*
 * Shows one coupon from the coupon repository and redeems it. It listens to the repository only
 * while a view is attached. loadCoupon stores the id, and onDataChanged looks the coupon up again
 * and fills the view. A redeem is guarded against repeats by a flag and shows loading while it
 * runs. On success it shows the server's message or the coupon's name, and on failure an error
 * text.
 */
package unnamed;

import com.zaltanor.androidnative.enums.CouponStatus;
import com.zaltanor.androidnative.model.api.coupons.CouponInfo;

/**
 * Shows one of the player's coupons and redeems it.
 */
public class CouponInfoPresenter extends ScreenPresenter
        implements Lifecycle.Listener, CouponInfoContract.Presenter {

    private final CouponRepository couponRepository;
    /**
     * Stays -1 until loadCoupon runs, so getCoupon finds nothing unless a coupon has that id.
     */
    private int couponId = -1;
    private CouponInfo coupon;
    private boolean redeeming;

    public CouponInfoPresenter() {
        this.couponRepository = ServiceLocator.getCouponRepository();
    }

    @Override
    protected void onViewAttached(MvpView view) {
        couponRepository.addListener(this);
    }

    @Override
    protected void onViewDetached(MvpView view) {
        couponRepository.removeListener(this);
    }

    @Override
    protected String getScreenName() {
        return ScreenEvent.ScreenName.COUPON_INFO.name();
    }

    @Override
    public void loadCoupon(int couponId) {
        this.couponId = couponId;
        // The view isn't filled here; only onDataChanged passes the coupon to showCoupon.
        if (couponRepository.isReady()) {
            coupon = couponRepository.getCoupon(couponId);
        }
    }

    @Override
    public void onDataChanged(Lifecycle source, boolean success) {
        // A failed load keeps the coupon found before and leaves the view as it is.
        if (!success) {
            return;
        }
        coupon = couponRepository.getCoupon(couponId);
        CouponInfoContract.View view = (CouponInfoContract.View) getView();
        if (view != null) {
            view.setLoading(false);
            // When the id isn't in the list, loading stops but no coupon is shown.
            if (coupon != null) {
                showCoupon(view, coupon);
            }
        }
    }

    @Override
    public void onDataError(Lifecycle source, boolean success, ApiResult result) {
        ErrorViews.show((ErrorView) getView(), result);
    }

    @Override
    public void onTermsClicked() {
        CouponInfoContract.View view = (CouponInfoContract.View) getView();
        if (view != null && coupon != null) {
            view.openTerms(coupon.getTerms());
        }
    }

    /**
     * Redeems the shown coupon once at a time; the server's answer decides success or failure.
     */
    @Override
    public void redeem() {
        final CouponInfoContract.View view = (CouponInfoContract.View) getView();
        if (view == null || coupon == null || redeeming) {
            return;
        }
        // Set before the request so taps during it are ignored. Both callbacks clear it even when
        // the view has gone, so a later redeem can start.
        redeeming = true;
        view.setLoading(true);
        // Captured up front so the success text doesn't depend on the coupon field when the answer
        // arrives.
        final String couponName = coupon.getName();
        couponRepository.redeem(coupon.getCouponId(), new Callback<ErrorResponse>() {
            @Override
            public void onSuccess(ErrorResponse result) {
                redeeming = false;
                CouponInfoContract.View current = (CouponInfoContract.View) getView();
                if (current == null) {
                    return;
                }
                current.setLoading(false);
                // hasErrors is a Boolean and only TRUE counts as failure, so null is treated as
                // success. An empty server message falls back to the coupon's name.
                if (Boolean.TRUE.equals(result.hasErrors())) {
                    current.showRedeemFailure(ErrorMessages.from(new ApiResult(result)));
                } else {
                    current.showRedeemSuccess(StringUtils.isEmpty(result.getMessage())
                            ? couponName : result.getMessage());
                }
            }

            @Override
            public void onError(ApiResult result) {
                redeeming = false;
                CouponInfoContract.View current = (CouponInfoContract.View) getView();
                if (current == null) {
                    return;
                }
                current.setLoading(false);
                current.showRedeemFailure(ErrorMessages.from(result));
            }
        });
    }

    @Override
    public void navigateBack() {
        CouponInfoContract.View view = (CouponInfoContract.View) getView();
        if (view != null) {
            view.closeScreen();
        }
    }

    @Override
    public void onRedeemSuccessDismissed() {
        // Dismissing the success dialog closes the screen the same way as going back.
        navigateBack();
    }

    /**
     * Only an available coupon can be redeemed.
     */
    private void showCoupon(CouponInfoContract.View view, CouponInfo coupon) {
        view.showCouponInfo(coupon.getName(), coupon.hasCode(), coupon.getCouponCode(),
                coupon.getDescription(), coupon.getTerms());
        view.setRedeemEnabled(coupon.getStatus() == CouponStatus.AVAILABLE);
    }
}

/*
 * Connects a coupon screen, which shows a coupon's name, code, description and terms, with a
 * presenter that loads the coupon by id, opens its terms, redeems it and closes the screen.
 */
package unnamed;

/**
 * Contract of the coupon info screen.
 */
public interface CouponInfoContract {

    interface View extends ActivityView {

        void showCouponInfo(String name, boolean hasCode, String code, String description, String terms);

        void setRedeemEnabled(boolean redeemEnabled);

        void showRedeemSuccess(String response);

        void showRedeemFailure(String response);

        void openTerms(String terms);
    }

    interface Presenter extends MvpPresenter<View> {

        void loadCoupon(int couponId);

        void onTermsClicked();

        void redeem();

        void navigateBack();

        void onRedeemSuccessDismissed();
    }
}

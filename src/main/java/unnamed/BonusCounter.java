/*
 * Counts the coupons with status AVAILABLE in the coupon repository's current list each time load
 * runs with true, and marks itself ready afterwards.
 */
package unnamed;

import com.zaltanor.androidnative.enums.CouponStatus;
import com.zaltanor.androidnative.model.api.coupons.CouponInfo;

/**
 * Counts the player's coupons that can still be redeemed (status AVAILABLE).
 */
public class BonusCounter extends BaseModel {

    private final CouponRepository couponRepository;
    private int count;

    public BonusCounter(CouponRepository couponRepository) {
        super(couponRepository);
        this.couponRepository = couponRepository;
    }

    @Override
    protected void load(boolean loaded) {
        // When not loaded, the count drops to 0 and readiness is left as it was.
        if (!loaded) {
            count = 0;
            return;
        }
        int available = 0;
        for (CouponInfo coupon : couponRepository.getCoupons()) {
            if (coupon.getStatus() == CouponStatus.AVAILABLE) {
                available++;
            }
        }
        count = available;
        setReady(true);
    }

    public int getCount() {
        return count;
    }
}

/*
 * Popup menu for one coupon, built from coupon_menu, that maps menu item IDs to CouponOption
 * values in both directions. A click goes through fromMenuId and is handed to the listener given
 * at construction. setItemEnabled goes the other way and finds the item through toMenuId.
 */
package unnamed;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;

import ccom.exclusivecasino.androidnative.R;

public class CouponMenu extends BasePopupMenu {
    private CouponMenuListener listener;

    public CouponMenu(Activity context, View anchor, CouponMenuListener listener) {
        super(context, anchor, R.menu.coupon_menu);
        this.listener = listener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The listener is used without a null check, so it must be non-null. An item ID other than
        // the two mapped ones throws IllegalArgumentException. Returning true marks the click as
        // consumed.
        listener.onOptionSelected(CouponOption.fromMenuId(item.getItemId()));
        return true;
    }

    /**
     * Used by CouponView to turn the redeem item on or off. The option's ID must exist in
     * coupon_menu, or findItem yields nothing to enable.
     */
    public void setItemEnabled(CouponOption option, boolean enabled) {
        getMenu().findItem(CouponOption.toMenuId(option)).setEnabled(enabled);
    }

    public enum CouponOption {
        INFORMATION,
        REDEEM;

        /**
         * Each constant has its own case, so the trailing throw is not reached for either of the
         * two options.
         */
        static int toMenuId(CouponOption option) {
            switch (option) {
                case INFORMATION:
                    return R.id.coupon_info;
                case REDEEM:
                    return R.id.coupon_redeem;
            }
            throw new IllegalArgumentException("Unknown menu item ID");
        }

        static CouponOption fromMenuId(int menuId) {
            switch (menuId) {
                case R.id.coupon_info:
                    return CouponOption.INFORMATION;
                case R.id.coupon_redeem:
                    return CouponOption.REDEEM;
            }
            throw new IllegalArgumentException("Unknown menu item ID");
        }
    }

    public interface CouponMenuListener {
        void onOptionSelected(CouponOption option);
    }
}

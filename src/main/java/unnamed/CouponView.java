/*
 * Row view for one coupon: a clickable container with the coupon name and a menu button that opens
 * a CouponMenu. The view is the click listener for both children and the menu's listener, so all
 * input funnels through onClick and onOptionSelected. Both paths forward to an optional
 * CouponItemListener, and Redeem passes the currently displayed name.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ccom.exclusivecasino.androidnative.R;

public class CouponView extends RelativeLayout implements CouponMenu.CouponMenuListener, View.OnClickListener {

    private CouponMenu menu;
    private TextView titleView;
    private ImageView menuButton;
    private CouponItemListener listener;

    public CouponView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        inflate(context, R.layout.view_coupon, this);

        findViewById(R.id.coupon_view_container).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.coupon_name);
        menuButton = (ImageView) findViewById(R.id.coupon_menu);
        // The cast requires the view to be created with an Activity context; any other Context
        // type makes this throw ClassCastException.
        menu = new CouponMenu((Activity) getContext(), menuButton, this);
        menuButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves both the container and the menu button, so it dispatches on view ID.
        // A container tap with no listener set does nothing.
        switch (v.getId()) {
            case R.id.coupon_view_container:
                if (listener != null) {
                    listener.onViewClick();
                }
                break;
            case R.id.coupon_menu:
                menu.show();
                break;
        }
    }

    @Override
    public void onOptionSelected(CouponMenu.CouponOption option) {
        switch (option) {
            case INFORMATION:
                if (listener != null) {
                    listener.onInformation();
                }
                break;
            case REDEEM:
                if (listener != null) {
                    // The name is read back from the TextView, so it is the rendered text after
                    // HTML parsing, not the raw string given to setCouponName; e.g. "<b>Gift</b>"
                    // comes back as "Gift".
                    listener.onRedeem(titleView.getText().toString());
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown option: " + option);
        }
    }

    public void setCouponName(String couponName) {
        // The name is parsed as HTML, so tags in it are rendered as formatting rather than shown
        // literally.
        titleView.setText(Html.fromHtml(couponName));
    }

    public void setRedeemEnabled(boolean enabled) {
        if (menu != null) {
            menu.setItemEnabled(CouponMenu.CouponOption.REDEEM, enabled);
        }
    }

    public void setCouponItemListener(CouponItemListener couponItemListener) {
        this.listener = couponItemListener;
    }

    public interface CouponItemListener {
        void onViewClick();

        void onInformation();

        void onRedeem(String couponName);
    }
}

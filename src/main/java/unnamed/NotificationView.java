/*
 * Row with a title, an icon and a notification badge, inflated from a layout chosen by the caller.
 * The layout must provide views with IDs title, icon and notification of the matching types.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ccom.exclusivecasino.androidnative.R;

public class NotificationView extends RelativeLayout {

    private int layoutRes;
    private TextView titleView;
    private TextView notificationView;
    private ImageView iconView;

    public NotificationView(Context context, int layoutRes) {
        super(context);
        this.layoutRes = layoutRes;
        initView(context, null, 0);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        inflate(context, layoutRes, this);

        titleView = (TextView) findViewById(R.id.title);
        iconView = (ImageView) findViewById(R.id.icon);
        notificationView = (TextView) findViewById(R.id.notification);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setNotificationCount(int count) {
        // The badge shows only for counts above zero. Zero or less hides it with GONE, but the
        // text is still set, e.g. 0 puts "0" on a hidden badge.
        notificationView.setVisibility(count > 0 ? VISIBLE : GONE);
        notificationView.setText(String.valueOf(count));
    }

    public void setTitleColor(int colorId) {
        // colorId is a color resource ID, resolved through ResourceUtils.
        titleView.setTextColor(ResourceUtils.getColor(getContext(), colorId));
    }
}

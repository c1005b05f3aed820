/*
 * Title, optional subtitle and icon inflated from a layout chosen by the caller, with setters for
 * text, color and font. The layout must contain a TextView titled title, a TextView subtitle and
 * an ImageView icon, or the casts and lookups in initView fail.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ccom.exclusivecasino.androidnative.R;

public class IconTitleView extends RelativeLayout {

    private int layoutRes;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView iconView;

    public IconTitleView(Context context, int resId) {
        super(context);
        // layoutRes must be assigned before initView runs, because initView inflates it.
        this.layoutRes = resId;
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, layoutRes, this);

        titleView = (TextView) findViewById(R.id.title);
        subtitleView = (TextView) findViewById(R.id.subtitle);
        iconView = (ImageView) findViewById(R.id.icon);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Takes a color resource ID, not a color value, and resolves it through ResourceUtils on each
     * call.
     */
    public void setTitleColor(int colorResId) {
        titleView.setTextColor(ResourceUtils.getColor(getContext(), colorResId));
    }

    public void setSubtitle(String subtitle) {
        // An empty subtitle uses GONE, which removes the line from the layout; the previous text
        // stays in the view.
        if (StringUtils.isEmpty(subtitle)) {
            subtitleView.setVisibility(GONE);
        } else {
            subtitleView.setVisibility(VISIBLE);
            subtitleView.setText(subtitle);
        }
    }

    public void setImageColor(int colorId) {
        // Tints the icon through a color filter. The argument is a color resource ID, resolved on
        // each call.
        iconView.setColorFilter(ResourceUtils.getColor(getContext(), colorId));
    }

    public void setTitleFont(Typeface font) {
        titleView.setTypeface(font);
    }
}

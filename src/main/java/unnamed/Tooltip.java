/*
 * Builder collects the settings, and show builds the content view. The content is the custom view
 * if set, else a TextView. show gives it a rounded background, wraps it in a PopupWindow and
 * places it beside the anchor using the content's measured size. The returned Tooltip only holds
 * the popup, so hide works whether or not it was ever displayed. The close-policy bits decide both
 * outside-touch dismissal and whether a tap on the content hides it. The optional ViewCallback
 * hears onViewShown only when the popup actually appears, and onViewHidden on every dismissal.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A small bubble shown next to an anchor view, with either a text or a custom view. Built with
 * {@link Builder}; {@link #hide()} closes it.
 */
public class Tooltip {

    /**
     * Close policy flag: a touch on the tooltip closes it.
     */
    public static final long CLOSE_ON_TOUCH_INSIDE = 1;

    /**
     * Close policy flag: a touch outside the tooltip closes it.
     */
    public static final long CLOSE_ON_TOUCH_OUTSIDE = 2;

    /**
     * Created in show even when nothing gets displayed.
     */
    private final PopupWindow popup;

    private Tooltip(PopupWindow popup) {
        this.popup = popup;
    }

    /**
     * Closes the tooltip; the callback hears onViewHidden.
     */
    public void hide() {
        // The guard makes hide harmless on a tooltip that was never shown or is already closed.
        // dismiss triggers the OnDismissListener set in show.
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    /**
     * Collects the tooltip's settings; {@link #show()} puts it on screen.
     */
    public static class Builder {
        private final Activity activity;
        private final View anchor;
        /**
         * Used only when no custom view is set.
         */
        private String text;
        /**
         * A resource id; 0 means unset and keeps the TextView's default color.
         */
        private int textColorRes;
        /**
         * A resource id; 0 means unset and gives the fixed fallback color in show.
         */
        private int backgroundColorRes;
        private Typeface typeface;
        /**
         * Null keeps the content's own padding. Values are passed straight to setPadding, so they
         * are pixels.
         */
        private int[] padding;
        /**
         * Both bits are set by default, giving the value 3.
         */
        private long closePolicy = CLOSE_ON_TOUCH_INSIDE | CLOSE_ON_TOUCH_OUTSIDE;
        private Side side = Side.BOTTOM;
        private View customView;
        private ViewCallback callback;
        private View.OnClickListener clickListener;

        private Builder(Activity activity, View anchor) {
            this.activity = activity;
            this.anchor = anchor;
        }

        /**
         * Anchors the tooltip to the activity's view with the given id (null if it has none).
         */
        public static Builder on(Activity activity, int anchorId) {
            // findViewById returns null for an id that is not in the layout, and show then
            // displays nothing.
            return new Builder(activity, activity.findViewById(anchorId));
        }

        public static Builder on(Activity activity, View anchor) {
            return new Builder(activity, anchor);
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder textColor(int colorRes) {
            this.textColorRes = colorRes;
            return this;
        }

        public Builder backgroundColor(int colorRes) {
            this.backgroundColorRes = colorRes;
            return this;
        }

        public Builder typeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Builder padding(int left, int top, int right, int bottom) {
            // Stored in setPadding's order: left, top, right, bottom.
            this.padding = new int[]{left, top, right, bottom};
            return this;
        }

        /**
         * @param closePolicy {@link #CLOSE_ON_TOUCH_INSIDE} and/or {@link #CLOSE_ON_TOUCH_OUTSIDE}
         */
        public Builder closePolicy(long closePolicy) {
            // With 0, neither touch closes it; only hide does.
            this.closePolicy = closePolicy;
            return this;
        }

        public Builder side(Side side) {
            this.side = side;
            return this;
        }

        /**
         * Shown instead of the text.
         */
        public Builder customView(View view) {
            this.customView = view;
            return this;
        }

        public Builder callback(ViewCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Told when the tooltip is tapped, before the close policy applies.
         */
        public Builder onClick(View.OnClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        /**
         * Shows the tooltip next to the anchor. Without an anchor on screen nothing is shown.
         */
        public Tooltip show() {
            // A custom view takes precedence, and text, textColor and typeface are then ignored.
            final View content = customView != null ? customView : buildTextView();
            final GradientDrawable background = new GradientDrawable();
            background.setColor(backgroundColorRes != 0
                    ? ContextCompat.getColor(activity, backgroundColorRes) : 0xFF333333);
            // 8 dp converted to pixels, for example 16 px at density 2.0.
            background.setCornerRadius(8 * activity.getResources().getDisplayMetrics().density);
            // Replaces any background a custom view already had.
            content.setBackground(background);
            if (padding != null) {
                content.setPadding(padding[0], padding[1], padding[2], padding[3]);
            }

            final PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Outside touches dismiss the popup only when the CLOSE_ON_TOUCH_OUTSIDE bit is set.
            popup.setOutsideTouchable((closePolicy & CLOSE_ON_TOUCH_OUTSIDE) != 0);
            final Tooltip tooltip = new Tooltip(popup);
            // Replaces any click listener already set on a custom view. tooltip is created first
            // so the listener can hide it.
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                    // The click listener has already run, so it still sees the tooltip open.
                    if ((closePolicy & CLOSE_ON_TOUCH_INSIDE) != 0) {
                        tooltip.hide();
                    }
                }
            });
            // Fires for hide() and for outside-touch dismissal alike, so onViewHidden covers both.
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (callback != null) {
                        callback.onViewHidden(content);
                    }
                }
            });

            // A null window token means the anchor is not attached. The tooltip comes back
            // unshown, and onViewShown is not called.
            if (anchor == null || anchor.getWindowToken() == null || activity.isFinishing()) {
                return tooltip;
            }
            // Measured without limits, so the content takes its natural size.
            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            final int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            final int width = content.getMeasuredWidth();
            final int height = content.getMeasuredHeight();
            // Starts centered on the anchor. Example: anchor at (100, 200), 80x40, content 120x30,
            // gives x = 100 + (80 - 120) / 2 = 80 and y = 200 + (40 - 30) / 2 = 205.
            int x = location[0] + (anchor.getWidth() - width) / 2;
            int y = location[1] + (anchor.getHeight() - height) / 2;
            // Each side moves one axis only and keeps the other centered. With the example, TOP
            // gives y = 170, BOTTOM gives y = 240, START gives x = -20, and END gives x = 180. A
            // side not listed keeps the centered position.
            switch (side) {
                case TOP:
                    y = location[1] - height;
                    break;
                case BOTTOM:
                    y = location[1] + anchor.getHeight();
                    break;
                case START:
                    x = location[0] - width;
                    break;
                case END:
                    x = location[0] + anchor.getWidth();
                    break;
            }
            // Negative coordinates become 0, so the START example's x = -20 is drawn at 0 and
            // overlaps the anchor.
            popup.showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
            if (callback != null) {
                callback.onViewShown(content);
            }
            return tooltip;
        }

        private View buildTextView() {
            // Built with the activity as its context, so the text takes the activity's theme
            // defaults unless overridden below.
            final TextView view = new TextView(activity);
            view.setText(text);
            if (textColorRes != 0) {
                view.setTextColor(ContextCompat.getColor(activity, textColorRes));
            }
            if (typeface != null) {
                view.setTypeface(typeface);
            }
            return view;
        }
    }
}

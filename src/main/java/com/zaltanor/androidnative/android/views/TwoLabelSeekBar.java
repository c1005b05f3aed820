/*
 * Builds, in code, a vertical LinearLayout with a SeekBar above a row of two equal-width labels,
 * and acts as the bar's own change listener. Callers set the labels, max and progress through thin
 * pass-through methods. Only changes made by the user reach the registered
 * OnTwoLabelSeekBarListener, so setProgress called from code stays silent. The listener may be
 * set, replaced or cleared to null at any time.
 */
package com.zaltanor.androidnative.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A seek bar with a label under each end. Progress changes made by the user are reported to the
 * listener.
 */
public class TwoLabelSeekBar extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    private final SeekBar seekBar;
    private final TextView minLabel;
    private final TextView maxLabel;
    private OnTwoLabelSeekBarListener listener;

    public TwoLabelSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        seekBar = new SeekBar(context);
        // Registering this view makes onProgressChanged below the single place where events are
        // filtered and forwarded.
        seekBar.setOnSeekBarChangeListener(this);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout labels = new LinearLayout(context);
        labels.setOrientation(HORIZONTAL);
        minLabel = new TextView(context);
        maxLabel = new TextView(context);
        // Right-aligning the max label keeps it under the bar's far end, while the min label keeps
        // its default start alignment.
        maxLabel.setGravity(Gravity.END);
        // Zero width with weight 1 on both labels splits the row in half, whatever the length of
        // their texts.
        labels.addView(minLabel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        labels.addView(maxLabel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(labels, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnTwoLabelSeekBarListener(OnTwoLabelSeekBarListener listener) {
        this.listener = listener;
    }

    public void setMinLabel(String label) {
        minLabel.setText(label);
    }

    public void setMaxLabel(String label) {
        maxLabel.setText(label);
    }

    public int getProgress() {
        return seekBar.getProgress();
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    /**
     * A negative max (no steps available) is shown as 0.
     */
    public void setMax(int max) {
        // For example, setMax(-3) becomes setMax(0), while setMax(10) passes through unchanged.
        seekBar.setMax(Math.max(0, max));
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Calls from setProgress arrive with fromUser false and are dropped, as is every change
        // made before a listener is set.
        if (fromUser && listener != null) {
            listener.onProgressChanged(progress);
        }
    }

    /**
     * Touch start is not reported to the listener.
     */
    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    /**
     * Touch stop is not reported either; only progress values are passed on.
     */
    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }

    /**
     * Receives just the new progress value, without the bar that produced it.
     */
    public interface OnTwoLabelSeekBarListener {
        void onProgressChanged(int progress);
    }
}

/*
 * Filter control with a switch that turns volatility on, plus a labeled seek bar and description
 * that show only while the switch is on. The view listens to both widgets. Switch changes toggle
 * the details and report onEnabledChanged, and seek bar changes are relayed as onProgressChanged;
 * both go to an optional VolatilityListener.
 */
package unnamed;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import ccom.exclusivecasino.androidnative.R;

import com.zaltanor.androidnative.android.views.TwoLabelSeekBar;

public class VolatilityView extends RelativeLayout implements CompoundButton.OnCheckedChangeListener, TwoLabelSeekBar.OnTwoLabelSeekBarListener {

    private Switch volatilitySwitch;
    private TextView descriptionView;
    private TwoLabelSeekBar seekBar;

    private VolatilityListener listener;

    public VolatilityView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_volatility, this);
        // Gives the view full width and content height when it is added to a parent without params
        // of its own.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        volatilitySwitch = (Switch) findViewById(R.id.volatility_switch);
        descriptionView = (TextView) findViewById(R.id.volatility_description);
        seekBar = (TwoLabelSeekBar) findViewById(R.id.volatility_seekbar);
        seekBar.setOnTwoLabelSeekBarListener(this);

        volatilitySwitch.setOnCheckedChangeListener(this);

        seekBar.setMinLabel(getContext().getString(R.string.filter_more_wins));
        seekBar.setMaxLabel(getContext().getString(R.string.filter_bigger_wins));

        descriptionView.setText(getContext().getString(R.string.filter_volatility_description));
        volatilitySwitch.setText(getContext().getString(R.string.filter_volatility));
        // Matches detail visibility to the switch's initial state, because onCheckedChanged fires
        // only on later changes.
        setDetailsVisible(volatilitySwitch.isChecked());
    }

    private void setDetailsVisible(boolean visible) {
        descriptionView.setVisibility(visible ? VISIBLE : GONE);
        seekBar.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void onProgressChanged(int progress) {
        if (listener != null) {
            listener.onProgressChanged(progress);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Visibility is updated before the listener is told, so the listener sees the details
        // already shown or hidden.
        setDetailsVisible(isChecked);
        if (listener != null) {
            listener.onEnabledChanged(isChecked);
        }
    }

    public interface VolatilityListener {
        void onProgressChanged(int progress);

        void onEnabledChanged(boolean isChecked);
    }

    public int getProgress() {
        return seekBar.getProgress();
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public void setMax(int max) {
        seekBar.setMax(max);
    }

    public void setVolatilityEnabled(boolean isEnabled) {
        // Changing the state in code fires onCheckedChanged, so the details toggle and the
        // listener is notified as for a user tap. Setting the current value again fires nothing.
        volatilitySwitch.setChecked(isEnabled);
    }

    public void setVolatilityListener(VolatilityListener listener) {
        this.listener = listener;
    }
}

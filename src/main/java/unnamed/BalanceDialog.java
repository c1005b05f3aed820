/*
 * Shows five account figures in a dialog whose body is inflated from the dialog_balance layout
 * when it is constructed. The setters write formatted text into the text views found at that
 * point, so they can be called any time after construction. Clicks on the balance row go to
 * whichever listener is registered when the click happens.
 */
package unnamed;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ccom.exclusivecasino.androidnative.R;

public class BalanceDialog extends AlertDialog {

	private TextView balanceText;
	private TextView bonusText;
	private TextView pointsText;
	private TextView playThroughText;
	private TextView withdrawableText;

	private BalanceClickListener clickListener;

    public interface BalanceClickListener {

        /**
         * Called when user clicks on the balance layout
         * @param view the layout the user clicked on
         */
        void onBalanceClicked(View view);

    }

	public BalanceDialog(Context context) {
		super(context);

		// The layout is built here so the text view fields are set before any setter can run; the
		// setters read them without null checks.
		buildLayout();
	}
	
	@Override
	public void setTitle(CharSequence title) {
		// Any call, even with null, throws, so callers must not set a title on this dialog.
		throw new IllegalArgumentException("Balance dialog should not have String title");
	}
	
	@Override
	public void setMessage(CharSequence message) {
		// Any message likewise throws; content goes only through the value setters.
		throw new IllegalArgumentException("Balance dialog should not have String message");
	}

	/**
	 * Points are shown as a plain integer; every other value goes through LocaleManager.formatCurrency.
	 */
	public void setAllValues(double balance, double bonus, int points, double playThrough, double withdrawable) {
		setBalance(balance);
		setBonusBalance(bonus);
		setPoints(points);
		setPlayThrough(playThrough);
		setWithdrawable(withdrawable);
	}

	public void setBalance(double balance) {
		balanceText.setText(LocaleManager.formatCurrency(balance));
	}

	public void setBonusBalance(double bonus) {
		bonusText.setText(LocaleManager.formatCurrency(bonus));
	}

	public void setPoints(int points) {
		// Written without grouping or currency, so 1500 shows as "1500".
		pointsText.setText(String.valueOf(points));
	}

	public void setPlayThrough(double playThrough) {
		playThroughText.setText(LocaleManager.formatCurrency(playThrough));
	}

	public void setWithdrawable(double withdrawable) {
		withdrawableText.setText(LocaleManager.formatCurrency(withdrawable));
	}

    public void setClickListener(BalanceClickListener clickListener) {
        this.clickListener = clickListener;
    }

	private void buildLayout() {
		//Create layout
		LinearLayout layout = (LinearLayout)getLayoutInflater().inflate(R.layout.dialog_balance, null);

		balanceText = (TextView)layout.findViewById(R.id.balance);
		bonusText = (TextView)layout.findViewById(R.id.bonus_balance);
		pointsText = (TextView)layout.findViewById(R.id.complimentary_points);
		playThroughText = (TextView)layout.findViewById(R.id.play_through_balance);
		withdrawableText = (TextView)layout.findViewById(R.id.withdrawable_balance);

        // The listener is read when the row is clicked, so it can be set or replaced after
        // construction; until one is set, clicks do nothing.
        layout.findViewById(R.id.balance_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null) {
                    clickListener.onBalanceClicked(v);
                }
            }
        });

		//Add to dialog
		setView(layout);
	}

}

/*
 * Builds a dialog from the dialog_coupon layout with its own title and message views, and can
 * place an extra view under the message. The title and message setters write into those views. The
 * confirm button's enabled state and text color are switched together.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ccom.exclusivecasino.androidnative.R;

public class CouponDialog extends AlertDialog {

	private TextView titleView;
	private TextView messageView;

	public CouponDialog(Context context) {
		super(context);

		//Inflate layout
		buildLayout(null);
	}

	/**
	 * A non-null custom body is added below the message; passing null gives the same layout as the
	 * one-argument constructor.
	 */
	public CouponDialog(Context context, int themeResId, View customBody) {
		super(context, themeResId);

		//Inflate layout
		buildLayout(customBody);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	@Override
	public void setTitle(int titleId) {
		setTitle(getContext().getString(titleId));
	}

	@Override
	public void setMessage(CharSequence text) {
		messageView.setText(text);
	}

	/**
	 * The positive button must already exist for getButton to return it, so call this after the
	 * dialog has been shown with one.
	 */
	public void setConfirmEnabled(boolean enabled) {
		Button confirmButton = getButton(AlertDialog.BUTTON_POSITIVE);

		if (enabled) {
			confirmButton.setTextColor(ContextCompat.getColor(getContext(),
					R.color.dialog_coupon_button_enabled));
			confirmButton.setEnabled(true);
		}else {
			confirmButton.setTextColor(ContextCompat.getColor(getContext(),
					R.color.dialog_coupon_button_disabled));
			confirmButton.setEnabled(false);
		}
	}

	private void buildLayout(View customBody) {
		//Create layout
		RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.dialog_coupon, null);

		titleView = (TextView) layout.findViewById(R.id.text_title);
		messageView = (TextView) layout.findViewById(R.id.message);
		
		if (customBody != null) {
			//Set rules
			RelativeLayout.LayoutParams innerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Anchors the body under the message view so the two do not overlap; the body spans
			// the full width.
			innerLayoutParams.addRule(RelativeLayout.BELOW, R.id.message);
			
			//Add to layout
			layout.addView(customBody, innerLayoutParams);
		}

		//Add to dialog
		setView(layout);
	}

}

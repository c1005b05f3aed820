package unnamed;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

/**
 * {@link android.widget.EditText} that takes its hint from the parent {@link android.support.design.widget.TextInputLayout}.
 */
public class HintAwareEditText extends AppCompatEditText {
	protected HintAwareEditText() {
		super(null, null);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
		if (inputConnection != null && outAttrs.hintText == null) {
			// If we don't have a hint and our parent is a TextInputLayout, use its hint for the
			// EditorInfo. This allows us to display a hint in 'extract mode'.
			ViewParent viewParent = this.getParent();
			// Walks up through View parents only and stops at the first TextInputLayout. A parent
			// that is not a View ends the search without a hint.
			while (viewParent instanceof View) {
				if (viewParent instanceof TextInputLayout) {
					outAttrs.hintText = ((TextInputLayout) viewParent).getHint();
					break;
				}
				viewParent = viewParent.getParent();
			}
		}
		return inputConnection;
	}
}

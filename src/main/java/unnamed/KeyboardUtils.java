/*
 * Static helpers for the soft keyboard. They hide it through InputMethodManager, either for an
 * activity or for a single view. They also wire a text field so that Done or Enter hides the
 * keyboard and then calls a listener. The activity variant only picks a view and delegates to the
 * context variant, and the Done handler reuses that same hide.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * The soft keyboard.
 */
public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    /**
     * Told when the user presses the keyboard's Done key.
     */
    public interface OnDoneListener {
        void onDone();
    }

    /**
     * Hides the keyboard if the activity's focused view has it open.
     */
    public static void hideKeyboard(Activity activity) {
        // A null activity is ignored instead of throwing.
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view is used; it shares the activity window's token, so
        // the keyboard still closes.
        hideKeyboard(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }

    /**
     * Hides the keyboard opened for the view's window.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A missing service or a null view means there is nothing to hide.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Shows Done on the keyboard of the field and calls the listener when it (or Enter) is pressed.
     */
    public static void setOnDoneAction(TextView field, final OnDoneListener listener) {
        // Makes the keyboard's action button Done; the listener below handles it.
        field.setImeOptions(EditorInfo.IME_ACTION_DONE);
        field.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter can arrive as a key event rather than as an action id. Only key-down
                // counts, so one press fires once and not on both down and up.
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN;
                if (actionId == EditorInfo.IME_ACTION_DONE || enter) {
                    hideKeyboard(v.getContext(), v);
                    listener.onDone();
                    // Returning true consumes the action; false lets the field handle other
                    // actions as usual.
                    return true;
                }
                return false;
            }
        });
    }
}

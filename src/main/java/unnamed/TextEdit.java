package unnamed;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The app's edit text.
 */
public class TextEdit extends AppCompatEditText {
    public TextEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

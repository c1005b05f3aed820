/*
 * Base for the app's popup menus. It inflates the given menu resource, anchors it at the bottom
 * end of the anchor view, and registers itself so item clicks reach the subclass's
 * onMenuItemClick.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupMenu;

public abstract class BasePopupMenu extends PopupMenu implements PopupMenu.OnMenuItemClickListener {

    private Activity activity;

    public BasePopupMenu(Activity activity, View anchor, int menuResId) {
        super(activity, anchor, Gravity.BOTTOM | Gravity.END);
        inflate(menuResId);
        this.activity = activity;
        setOnMenuItemClickListener(this);
    }
}

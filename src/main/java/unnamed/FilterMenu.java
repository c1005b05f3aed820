/*
 * Popup menu built from filter_menu. Its clear and refine items are forwarded to an optional
 * FilterMenuListener set after construction, and other item IDs are ignored.
 */
package unnamed;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;

import ccom.exclusivecasino.androidnative.R;

public class FilterMenu extends BasePopupMenu {

    private FilterMenuListener listener;

    public FilterMenu(Activity context, View anchor) {
        super(context, anchor, R.menu.filter_menu);
    }

    public void setListener(FilterMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.clear_filter:
                if (listener != null) {
                    listener.onClearFilter();
                }
                break;
            case R.id.refine_filter:
                if (listener != null) {
                    listener.onRefineFilter();
                }
                break;
        }
        // Returns false for every item, handled or not, which reports the click to PopupMenu as
        // not consumed.
        return false;
    }

    public interface FilterMenuListener {
        void onRefineFilter();

        void onClearFilter();
    }
}

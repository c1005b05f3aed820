/*
 * Adapts an array of menu items to list rows, each a NotificationView inflated from the layout
 * resource given to the constructor. A holder kept in each row's tag lets recycled rows skip
 * rebuilding. setNotificationCount changes one item's badge count by id and asks the list to
 * redraw.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

public class MenuAdapter extends ArrayAdapter<MenuItem> {

    private int itemLayout;

    public MenuAdapter(Context context, int resource, MenuItem[] items) {
        super(context, resource, items);
        itemLayout = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;
        // Only new rows are built. A recycled row already carries its holder in its tag, and every
        // row is rebound because its position may now hold another item.
        if (row == null) {
            NotificationView itemView = new NotificationView(getContext(), itemLayout);
            holder = new ViewHolder(itemView);
            row = holder.row;
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        holder.bind(getItem(position));
        return row;
    }

    public void setNotificationCount(MenuItem.Id id, int count) {
        MenuItem menuItem = findItem(id);
        if (menuItem != null) {
            menuItem.setNotificationCount(count);
            notifyDataSetChanged();
        }
    }

    /**
     * A linear search by id that returns the first match, or null. An unknown id therefore makes
     * setNotificationCount do nothing.
     */
    private MenuItem findItem(MenuItem.Id id) {
        for (int i = 0; i < getCount(); i++) {
            MenuItem menuItem = getItem(i);
            if (id.equals(menuItem.getId())) {
                return menuItem;
            }
        }
        return null;
    }

    class ViewHolder {
        private NotificationView row;

        ViewHolder(NotificationView row) {
            this.row = row;
        }

        /**
         * The title is resolved from its string resource here, while icon and colour are passed to
         * the row as resource ids.
         */
        void bind(MenuItem item) {
            Context context = getContext();
            row.setTitle(context.getString(item.getTitleRes()));
            row.setIcon(item.getIconRes());
            row.setTitleColor(item.getColorRes());
            row.setNotificationCount(item.getNotificationCount());
        }
    }
}

/*
 * Generic RecyclerView holder whose constructor accepts only a root view of type V, so an adapter
 * can declare its row view type.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Recycler view holder for a row whose root view is of type V.
 */
public class ViewHolder<V extends View> extends RecyclerView.ViewHolder {
    public ViewHolder(V itemView) {
        super(itemView);
    }
}

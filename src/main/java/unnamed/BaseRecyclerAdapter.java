package unnamed;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * A base recycler adapter that will handle data updates.
 * 
 * The primary functionality is calling {@link android.support.v7.widget.RecyclerView.Adapter#notifyDataSetChanged()}
 * from a posted runnable when a new data set is set.
 *
 * @param <T> The type of data that is used in the list
 * @param <V> The type of view to use
 */
public abstract class BaseRecyclerAdapter<T, V extends View> extends RecyclerView.Adapter<BaseRecyclerAdapter.Holder<V>> {

    protected final LogChannel logger = LogUtils.getLogger(getClass());

    /**
     * This holds the caller's list itself, not a copy. getItem and findPosition throw
     * NullPointerException until setItems has been called.
     */
    private List<T> items;

    public static class Holder<V extends View> extends RecyclerView.ViewHolder {

        public V view;

        public Holder(V view) {
            super(view);
            this.view = view;
        }

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setItems(List<T> items) {
        this.items = items;

        //Sets up adapter
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                notifyDataSetChanged();
            }

        });
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public int findPosition(T item) {
        return items.indexOf(item);
    }

    public void refreshItem(T item) {
        //Store position
        final int position = findPosition(item);
        if (position >= 0) {
            //Notify from a posted runnable
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    notifyItemChanged(position);
                }

            });
        }
    }

}

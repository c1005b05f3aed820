/*
 * Adapts a list of category items to a RecyclerView: it creates a GameTileView per item and loads
 * that tile's game and colour on bind. View types are ItemType ordinals, so getItemViewType and
 * onCreateViewHolder must agree on that enum, and only GAME items are supported. The stored event
 * listener is passed to each tile as it is bound.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * Holds the caller's list by reference, so changes to it need the usual RecyclerView notify calls.
 */
public class CategoryItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CategoryContract.CategoryItem> items;

    private Context context;
    private EventListener listener;

    public CategoryItemAdapter(List<CategoryContract.CategoryItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * viewType is the ItemType ordinal from getItemViewType. Any type other than GAME throws.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException before the
        // switch is reached.
        CategoryContract.ItemType type = CategoryContract.ItemType.values()[viewType];
        switch (type) {
            case GAME:
                return new GameViewHolder(new GameTileView(context));
            default:
                throw new IllegalArgumentException("Unexpected view type: " + viewType);
        }
    }

    /**
     * The listener is handed over at bind time, so setEventListener only reaches tiles bound
     * afterwards.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position must lie between 0 and getItemCount() - 1, because items.get throws
        // otherwise.
        String gameId = items.get(position).id;
        int color = items.get(position).color;
        CategoryContract.CategoryItem item = items.get(position);
        switch (item.type) {
            case GAME:
                GameTileView tile = (GameTileView) holder.itemView;
                // Tiles in this adapter always use the regular, non-wide image size.
                tile.loadGame(gameId, false, color);
                // Setting the listener on every bind also replaces it on a recycled tile,
                // including with null when none has been set.
                tile.setEventListener(listener);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Pairs with the values()[viewType] lookup in onCreateViewHolder, so ItemType order decides
     * the view type numbers.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).type.ordinal();
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    class GameViewHolder extends RecyclerView.ViewHolder {

        private GameTileView tile;

        GameViewHolder(GameTileView tile) {
            super(tile);
            this.tile = tile;
        }
    }

}

package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

class FavoritesAdapter extends GameTileAdapter {

    FavoritesAdapter(Activity activity, EventListener eventListener) {
        super(activity, eventListener);
    }

    /**
     * Every tile in this list is a large tile, as wide as the list.
     */
    @Override
    protected boolean isLargeTile() {
        return true;
    }

    @Override
    protected int getTileWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

}

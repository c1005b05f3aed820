package unnamed;

import android.app.Activity;

class FavoritesAdapter extends GameTileAdapter {

    FavoritesAdapter(Activity activity, EventListener eventListener) {
        super(activity, eventListener);
    }

    /**
     * Every tile in this list shows the favorite toggle.
     */
    @Override
    protected boolean isFavoriteEnabled() {
        return true;
    }

    @Override
    protected int getTileWidth() {
        return -1;
    }

}

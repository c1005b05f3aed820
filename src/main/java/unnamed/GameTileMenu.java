/*
 * Popup menu for a game tile whose items depend on the tile's favorite state: the constructor
 * picks one of three menu resources. Clicks are mapped to GameTileOption and passed to the
 * GameTileListener. fromMenuId accepts the item IDs of all three resources, so one enum serves
 * every variant.
 */
package unnamed;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;

import ccom.exclusivecasino.androidnative.R;

public class GameTileMenu extends BasePopupMenu {

    private GameTileListener listener;

    public GameTileMenu(Activity context, View anchor, GameTileContract.FavoriteState isFavorite,
            GameTileListener listener) {
        super(context, anchor, menuFor(isFavorite));
        this.listener = listener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The listener must be non-null. An ID outside the four mapped ones throws
        // IllegalArgumentException.
        listener.onTileAction(GameTileOption.fromMenuId(item.getItemId()));
        return true;
    }

    /**
     * NO and YES pick their own resources and any other state falls to game_tile_favorites_hidden.
     * A null state throws NullPointerException at the switch.
     */
    private static int menuFor(GameTileContract.FavoriteState isFavorite) {
        switch (isFavorite) {
            case NO:
                return R.menu.game_tile_not_favorited;
            case YES:
                return R.menu.game_tile_favorited;
            default:
                return R.menu.game_tile_favorites_hidden;
        }
    }

    public interface GameTileListener {
        void onTileAction(GameTileOption option);
    }

    public enum GameTileOption {
        PLAY,
        INFORMATION,
        ADD_FAVORITE,
        REMOVE_FAVORITE;

        static GameTileOption fromMenuId(int menuId) {
            switch (menuId) {
                case R.id.play_game:
                    return PLAY;
                case R.id.game_information:
                    return INFORMATION;
                case R.id.add_to_favorites:
                    return ADD_FAVORITE;
                case R.id.remove_favorites:
                    return REMOVE_FAVORITE;
            }
            throw new IllegalArgumentException("Unknown menu item ID");
        }
    }

}

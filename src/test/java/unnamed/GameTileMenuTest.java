/*
 * Walks the user lobby end to end. It starts at SplashActivity and logs player1 in. It then uses a
 * game tile's pop-up menu to add Fruit Parade to favorites and later remove it. Each step checks
 * both the server's favorite list and the tiles on the Favorites tab. The helpers search the view
 * tree recursively for shown GameTileView instances and match them by the text of their title
 * view, so only tiles that have been laid out are seen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import ccom.exclusivecasino.androidnative.R;

import com.zaltanor.androidnative.AppDriver;
import com.zaltanor.androidnative.mvp.game.categoryscreen.CategoryScreenActivityTest;
import com.zaltanor.androidnative.mvp.lobby.lobby.LobbyActivity;
import com.zaltanor.androidnative.mvp.splash.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

import stubs.server.CasinoStandIn;

/**
 * Favorites (job 5) in the user lobby: the tile menu adds a game, the server is told and the
 * Favorites tab shows it; the menu of its tile there removes it again.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTileMenuTest {

    @After
    public void stopServer() {
        // Stopping by port also ends a server started in another Robolectric sandbox, because
        // stop(int) finds it by its keeper thread's name.
        CasinoStandIn.stop(CasinoStandIn.DEFAULT_PORT);
    }

    /** Names of the shown tiles below the view, in layout order. */
    private static List<String> tileNames(View view, List<String> names) {
        // Tiles that are not shown are skipped, and no tile's children are searched.
        if (view instanceof GameTileView && view.isShown()) {
            names.add(((TextView) view.findViewById(R.id.text_title)).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tileNames(((ViewGroup) view).getChildAt(i), names);
            }
        }
        // The list is filled depth-first, so index 0 is the first shown tile in layout order.
        return names;
    }

    private static GameTileView find(View view, String name) {
        if (view instanceof GameTileView && view.isShown()
                && name.equals(((TextView) view.findViewById(R.id.text_title)).getText().toString())) {
            return (GameTileView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GameTileView found = find(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        // Gives the first shown match depth-first, or null while none is laid out; the test polls
        // until it is non-null.
        return null;
    }

    /** Opens the tile's menu and taps the item, which closes the menu. */
    private static void choose(GameTileView tile, int itemId) {
        tile.findViewById(R.id.image_menu).performClick();
        // Expects the click on the menu image to have shown a PopupMenu, and takes the latest one.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Runs the item's action as tapping it would.
        menu.getMenu().performIdentifierAction(itemId, 0);
    }

    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    public void menuAddsAndRemovesAFavoriteAndTheFavoritesTabFollows() {
        CasinoStandIn server = CasinoStandIn.start();
        SplashActivity splash = AppDriver.start(SplashActivity.class, new Intent());
        // Waits, with the helper of CategoryScreenActivityTest, until the splash screen has
        // started the lobby, then logs in before following it.
        AppDriver.waitFor(() -> CategoryScreenActivityTest.lobbyStarted(splash));
        ServiceLocator.getAuthService().logIn("player1", "secret1", null);
        AppDriver.waitFor(() -> ServiceLocator.getAuthService().isLoggedIn());
        LobbyActivity lobby = (LobbyActivity) AppDriver.followStarted(splash);
        View allGames = lobby.findViewById(R.id.all_games_recycler);
        AppDriver.waitFor(() -> find(allGames, "Fruit Parade") != null);

        choose(find(allGames, "Fruit Parade"), R.id.add_to_favorites);
        // 1002-1-0 is the unique id the server must hold once Fruit Parade is added.
        AppDriver.waitFor(() -> server.favoritesOf("player1").contains("1002-1-0"));
        ((ViewPager) lobby.findViewById(R.id.pager)).setCurrentItem(1);
        View favorites = lobby.findViewById(R.id.recycler);
        AppDriver.waitFor(() -> tileNames(favorites, new ArrayList<>()).contains("Fruit Parade"));
        // The new favorite must be the first tile on the tab.
        assertEquals("Fruit Parade", tileNames(favorites, new ArrayList<>()).get(0));

        choose(find(favorites, "Fruit Parade"), R.id.remove_favorites);
        AppDriver.waitFor(() -> !server.favoritesOf("player1").contains("1002-1-0"));
        AppDriver.waitFor(() -> !tileNames(favorites, new ArrayList<>()).contains("Fruit Parade"));
        // Lucky Sevens must still be shown, so removing one favorite leaves the others.
        assertTrue(tileNames(favorites, new ArrayList<>()).contains("Lucky Sevens"));
        // The local game store must also drop the flag, not just the server and the list.
        assertFalse(ServiceLocator.getGameStore().getGameByUniqueId("1002-1-0").isFavorite());
    }
}

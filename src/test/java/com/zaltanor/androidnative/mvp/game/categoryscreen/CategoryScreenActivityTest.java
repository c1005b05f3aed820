/*
 * Each test starts a CasinoStandIn server, runs the splash until it has started the lobby, and
 * stops the server afterwards. openClassicSlots opens the category screen for CLASSIC_SLOTS and
 * waits until a known tile is shown; grid and tile find tiles by their title text. The tests cover
 * the grid and title, recreation after a new intent, the tile popup, a guest opening a game, and
 * favorites toggled on the server and kept after the splash runs again. lobbyStarted is public
 * because the other screen tests use it to wait for startup.
 */
package com.zaltanor.androidnative.mvp.game.categoryscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import ccom.exclusivecasino.androidnative.R;

import com.zaltanor.androidnative.AppDriver;
import com.zaltanor.androidnative.mvp.game.gamescreen.GameActivity;
import com.zaltanor.androidnative.mvp.gameinfo.GameInfoActivity;
import com.zaltanor.androidnative.mvp.lobby.lobby.LobbyActivity;
import com.zaltanor.androidnative.mvp.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import stubs.server.CasinoStandIn;
import unnamed.GameTileView;
import unnamed.ServiceLocator;

/**
 * Category screen (job 8), a tile tap opening the game as a guest (job 6) and the tile star
 * adding and removing a favorite (job 5), against the casino stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryScreenActivityTest {

    /**
     * The category id whose screen the first test expects to be titled Classic Slots.
     */
    private static final int CLASSIC_SLOTS = 3;
    private CasinoStandIn server;

    @Before
    public void startApp() {
        server = CasinoStandIn.start();
        SplashActivity splash = AppDriver.start(SplashActivity.class, new Intent());
        AppDriver.waitFor(() -> lobbyStarted(splash));
    }

    /** The splash has loaded the skin, configuration and game menu and opened the lobby. */
    public static boolean lobbyStarted(Activity splash) {
        // The splash may start the lobby from itself or through the application, so both shadows
        // are checked. peek leaves the intent in place, so callers can still take it later.
        Intent next = shadowOf(splash).peekNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        }
        return next != null && LobbyActivity.class.getName().equals(next.getComponent().getClassName());
    }

    @After
    public void stopServer() {
        // Stops the server on its default port so the next test can start a new one.
        CasinoStandIn.stop(CasinoStandIn.DEFAULT_PORT);
    }

    private static CategoryScreenActivity openClassicSlots() {
        CategoryScreenActivity screen = AppDriver.start(CategoryScreenActivity.class,
                CategoryScreenActivity.createIntent(RuntimeEnvironment.getApplication(), CLASSIC_SLOTS));
        // Waits for one known tile, which shows the grid has been filled and laid out.
        AppDriver.waitFor(() -> tile(screen, "Lucky Sevens") != null);
        return screen;
    }

    private static RecyclerView grid(Activity screen) {
        // The grid is assumed to be the first child of the content container.
        return (RecyclerView) ((android.view.ViewGroup) screen.findViewById(R.id.content)).getChildAt(0);
    }

    /**
     * Returns null when no laid-out tile has that title, so it can be used inside waitFor
     * conditions.
     */
    private static GameTileView tile(Activity screen, String name) {
        RecyclerView grid = grid(screen);
        for (int i = 0; i < grid.getChildCount(); i++) {
            GameTileView tile = (GameTileView) grid.getChildAt(i);
            if (name.equals(((TextView) tile.findViewById(R.id.text_title)).getText().toString())) {
                return tile;
            }
        }
        return null;
    }

    @Test
    public void gridShowsTheCategoryGamesUnderItsTitle() {
        CategoryScreenActivity screen = openClassicSlots();
        RecyclerView grid = grid(screen);
        // Three games in two columns, under the category's name as the title.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Classic Slots", screen.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void aScreenGivenAnotherCategoryShowsItAgainWhenRecreated() {
        ActivityController<CategoryScreenActivity> controller = Robolectric.buildActivity(CategoryScreenActivity.class,
                CategoryScreenActivity.createIntent(RuntimeEnvironment.getApplication(), CLASSIC_SLOTS)).setup();
        // newIntent switches the running screen to category 2. Starting a new instance with
        // getIntent then shows that the screen kept the new intent, so the title becomes Video
        // Slots.
        controller.newIntent(CategoryScreenActivity.createIntent(RuntimeEnvironment.getApplication(), 2));
        // Recreated, as after a rotation: the system hands the new instance the screen's last intent.
        CategoryScreenActivity screen = AppDriver.start(CategoryScreenActivity.class, controller.get().getIntent());
        AppDriver.waitFor(() -> "Video Slots".equals(String.valueOf(screen.getSupportActionBar().getTitle())));
    }

    @Test
    public void tileMenuInformationOpensTheGameInfoScreen() {
        CategoryScreenActivity screen = openClassicSlots();
        tile(screen, "Lucky Sevens").findViewById(R.id.image_menu).performClick();
        // The popup's Information item opens the info screen for the tile's game id, and the
        // category screen keeps its title.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.game_information, 0);
        Intent info = shadowOf(screen).getNextStartedActivity();
        assertEquals(GameInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("1001-1-0", info.getStringExtra("EXTRA_GAME_ID"));
        assertEquals("Classic Slots", screen.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void guestTileTapOpensTheGameScreenWithTheDemoUrl() {
        CategoryScreenActivity screen = openClassicSlots();
        tile(screen, "Lucky Sevens").performClick();

        Activity game = AppDriver.followStarted(screen);
        assertTrue(game instanceof GameActivity);
        WebView page = game.findViewById(R.id.game_web_view);
        AppDriver.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        String url = shadowOf(page).getLastLoadedUrl();
        // A guest gets the demo page: forReal=false and an empty token ("token=&").
        assertTrue(url, url.startsWith("http://127.0.0.1:8089/game/play?") && url.contains("forReal=false")
                && url.contains("gameId=1001") && url.contains("token=&"));
    }

    @Test
    public void starAddsAndRemovesTheFavoriteOnTheServer() {
        // Logging in first, because the test waits for the star to become visible before clicking
        // it.
        ServiceLocator.getAuthService().logIn("player1", "secret1", null);
        AppDriver.waitFor(() -> ServiceLocator.getAuthService().isLoggedIn());
        CategoryScreenActivity screen = openClassicSlots();
        View star = tile(screen, "Fruit Parade").findViewById(R.id.image_favorite);
        AppDriver.waitFor(() -> star.getVisibility() == View.VISIBLE);

        star.performClick();
        // The first tap adds the game to the player's favorites on the server, and the local game
        // object is marked too; the second tap removes it from both.
        AppDriver.waitFor(() -> server.favoritesOf("player1").contains("1002-1-0"));
        assertTrue(ServiceLocator.getGameStore().getGameByUniqueId("1002-1-0").isFavorite());

        star.performClick();
        AppDriver.waitFor(() -> !server.favoritesOf("player1").contains("1002-1-0"));
        assertFalse(ServiceLocator.getGameStore().getGameByUniqueId("1002-1-0").isFavorite());
    }

    @Test
    public void favoritesStayWhenTheAppRestartsFromTheSplash() {
        ServiceLocator.getAuthService().logIn("player1", "secret1", null);
        AppDriver.waitFor(() -> ServiceLocator.getAuthService().isLoggedIn());
        View star = tile(openClassicSlots(), "Fruit Parade").findViewById(R.id.image_favorite);
        AppDriver.waitFor(() -> star.getVisibility() == View.VISIBLE);
        star.performClick();

        // As after a language change: the splash loads the game menu again, with new game objects.
        Object before = ServiceLocator.getGameStore().getGameByUniqueId("1002-1-0");
        SplashActivity splash = AppDriver.start(SplashActivity.class, new Intent());
        AppDriver.waitFor(() -> lobbyStarted(splash) && ServiceLocator.getGameStore().getGameByUniqueId("1002-1-0") != before);
        // Besides the game starred here, the other ids must also be favorites after the reload, so
        // the flags come from the reloaded data and not from the old objects.
        for (String favorite : new String[]{"1002-1-0", "1004-1-0", "1001-1-0"}) {
            assertTrue(favorite, ServiceLocator.getGameStore().getGameByUniqueId(favorite).isFavorite());
        }
    }
}

/*
 * Drives the filter screen under Robolectric against a CasinoStandIn server started before each
 * test. openFilter waits for the game store, starts FilterActivity and lays its list out tall
 * enough that every row is a child view; row and choose then find rows by label and pick spinner
 * options the way a tap would. filtered builds a fresh CategoryFilterImpl over whatever settings
 * it is given, so the narrowed category list can be read from saved, reset or hand-made settings
 * alike. The tests check the saved settings, the narrowed games, the lobby categories, the
 * parameters the server recorded, the Default reset, a recycled switch row, the volatility rule
 * and the lobby's toolbar icon and popup.
 */
package com.zaltanor.androidnative.mvp.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import ccom.exclusivecasino.androidnative.R;

import com.google.gson.JsonObject;
import com.zaltanor.androidnative.AppDriver;
import com.zaltanor.androidnative.model.api.game.Category;
import com.zaltanor.androidnative.model.api.game.Game;
import com.zaltanor.androidnative.mvp.game.categoryscreen.CategoryScreenActivityTest;
import com.zaltanor.androidnative.mvp.lobby.lobby.LobbyActivity;
import com.zaltanor.androidnative.mvp.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

import stubs.server.CasinoStandIn;
import unnamed.ApiResult;
import unnamed.BrandProvider;
import unnamed.CategoryFilterImpl;
import unnamed.FilterSettingsRepository;
import unnamed.FilterSettingsStore;
import unnamed.Lifecycle;
import unnamed.PreferencesFactory;
import unnamed.ServiceLocator;
import unnamed.SlotSettings;

/**
 * Filter screen (job 9): switches and choices, Apply narrows the games and is kept, Default clears;
 * the lobby's filter icon and popup follow.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {

    /** A listener that only makes a model load. */
    private static final Lifecycle.Listener LOADING = new Lifecycle.Listener() {
        // Both callbacks are empty: the tests learn about loading by polling isReady, not through
        // these calls.
        @Override
        public void onDataChanged(Lifecycle source, boolean success) {
        }

        @Override
        public void onDataError(Lifecycle source, boolean success, ApiResult result) {
        }
    };

    /**
     * Kept so a test can read what the server recorded for a player through filterOf.
     */
    private CasinoStandIn server;

    @Before
    public void setUp() {
        // A new server per test, started before any store is asked to load, so every later load in
        // the test talks to it.
        server = CasinoStandIn.start();
    }

    /** Opens the filter screen (after the game menu has loaded, as at the app's start) and lays out all its rows. */
    private static RecyclerView openFilter() {
        ServiceLocator.getGameStore().addListener(LOADING);
        AppDriver.waitFor(() -> ServiceLocator.getGameStore().isReady());
        FilterActivity activity = AppDriver.start(FilterActivity.class, new Intent());
        RecyclerView list = activity.findViewById(R.id.filter_recycler);
        // Waits until the adapter holds more than three items, which shows the rows have been
        // built from the loaded data.
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() > 3);
        AppDriver.waitFor(() -> {
            // An exact 1080 by 5000 pixel measure gives every row room to be laid out at once, so
            // row() can reach any label among the children. The step repeats until the child count
            // equals the item count, which keeps it retrying while the adapter is still filling.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 5000);
            return list.getChildCount() == list.getAdapter().getItemCount();
        });
        return list;
    }

    /**
     * Only laid-out children are searched, so a row outside the laid-out area would not be found;
     * openFilter's full-height layout prevents that. An unknown label fails the test instead of
     * returning null.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A Switch row shows its label as the switch's own text, while a spinner row keeps it
            // in a separate label view.
            TextView label = row instanceof Switch ? (TextView) row : row.findViewById(R.id.filter_spinner_label);
            if (label != null && text.equals(label.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("No filter row " + text);
    }

    /** Chooses an option of a spinner row as the user's tap does. */
    private static void choose(RecyclerView list, String rowLabel, String option) {
        // The option is compared with equals against each adapter item, so it must match the shown
        // text exactly.
        Spinner spinner = row(list, rowLabel).findViewById(R.id.filter_spinner);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (option.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                // After setSelection the listener is called directly, passing a null view and the
                // position as both position and id, so the screen records the choice within this
                // call.
                spinner.getOnItemSelectedListener().onItemSelected(spinner, null, i, i);
                return;
            }
        }
        // On a miss the available options are gathered into the failure message to show what the
        // row offered.
        List<Object> options = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            options.add(spinner.getItemAtPosition(i));
        }
        throw new AssertionError("No option " + option + " in " + rowLabel + ": " + options);
    }

    /** The categories the lobby's filter gives for the current settings. */
    private static List<Category> filtered(FilterSettingsStore settings) {
        // A separate filter over the given settings, instead of the app's own, lets the test check
        // settings that were read back from storage or set by hand.
        CategoryFilterImpl filter = new CategoryFilterImpl(settings, ServiceLocator.getGameStore(),
                new BrandProvider(RuntimeEnvironment.getApplication(), ServiceLocator.getConfigProvider()));
        filter.addListener(LOADING);
        ServiceLocator.getCategoryRepository().addListener(LOADING);
        // Both the filter and the category repository must be ready, otherwise filterCategories
        // would run on incomplete data.
        AppDriver.waitFor(() -> filter.isReady() && ServiceLocator.getCategoryRepository().isReady());
        return filter.filterCategories(ServiceLocator.getCategoryRepository().getCategories());
    }

    private static List<String> names(List<Category> categories) {
        List<String> names = new ArrayList<>();
        for (Category category : categories) {
            names.add(category.getDisplayName());
        }
        return names;
    }

    @Test
    public void applyNarrowsGamesSurvivesRestartAndDefaultClears() {
        // One category switched off, reels 5x3 and 20 lines, then Apply.
        RecyclerView list = openFilter();
        ((Switch) row(list, "Classic Slots")).performClick();
        choose(list, "Reels", "5x3");
        choose(list, "Lines", "20");
        list.getRootView().findViewById(R.id.apply_button).performClick();

        // Kept in the preferences: a new repository (as after a restart) reads the same filter.
        FilterSettingsRepository restarted = new FilterSettingsRepository(
                new PreferencesFactory(RuntimeEnvironment.getApplication()));
        // A new repository built from preferences reads only what Apply stored, so these values
        // prove the choice was saved. The single entry in filteredCategories is the category
        // switched off above.
        SlotSettings kept = restarted.getFilter();
        assertEquals("5x3", kept.reels);
        assertEquals("20", kept.lines);
        assertEquals(1, kept.filteredCategories.size());
        assertTrue(restarted.isFilterApplied());

        // The "5x3" choice shows up as 5 reels and 3 rows on each kept game. Games whose reel
        // count is 0 are not checked, so only games that report reels must match 5, 3 and 20.
        List<Category> categories = filtered(restarted);
        assertFalse(names(categories).contains("Classic Slots"));
        for (Category category : categories) {
            for (Game game : category.getGames()) {
                if (game.getReels() > 0) {
                    assertEquals(game.getName(), 5, game.getReels());
                    assertEquals(game.getName(), 3, game.getRows());
                    assertEquals(game.getName(), 20, game.getLines());
                }
            }
        }
        // Video Slots stays in the list, so narrowing kept at least one category besides removing
        // Classic Slots.
        assertTrue(names(categories).contains("Video Slots"));
        // The lobby's categories are narrowed the same way.
        ServiceLocator.getCategoryProvider().addListener(LOADING);
        // The app's own category provider is waited on as well, so the check below sees its
        // narrowed list and not the test's own filter.
        AppDriver.waitFor(() -> ServiceLocator.getCategoryProvider().isReady());
        assertFalse(names(ServiceLocator.getCategoryProvider().getCategories()).contains("Classic Slots"));

        // The server is told what changed.
        AppDriver.waitFor(() -> server.filterOf("guest") != null);
        // The filter is recorded under the guest player, because no one logged in. The
        // switched-off category appears as a "CATEGORY " key with DISABLED, and the reels choice
        // under REELS.
        JsonObject params = server.filterOf("guest").getAsJsonObject("Params");
        assertEquals("DISABLED", params.get("CATEGORY Classic Slots").getAsString());
        assertEquals("5x3", params.get("REELS").getAsString());

        // Default clears everything.
        RecyclerView again = openFilter();
        // The reopened screen shows the applied filter: the category turned off by the earlier
        // click is still unchecked.
        assertFalse(((Switch) row(again, "Classic Slots")).isChecked());
        again.getRootView().findViewById(R.id.default_button).performClick();
        FilterSettingsStore store = ServiceLocator.getFilterSettingsStore();
        // After Default nothing is applied, and the category list and reels are null rather than
        // empty, so Classic Slots comes back in the filtered list.
        assertFalse(store.isFilterApplied());
        assertNull(store.getFilter().filteredCategories);
        assertNull(store.getFilter().reels);
        assertTrue(names(filtered(store)).contains("Classic Slots"));
    }

    @Test
    public void aSwitchRowReboundToAnotherCategoryLeavesTheFirstChoiceAlone() {
        RecyclerView list = openFilter();
        Switch classic = (Switch) row(list, "Classic Slots");
        // The Video Slots position is taken before the click so the recycled row can be bound to
        // it afterwards.
        int videoSlots = list.getChildAdapterPosition(row(list, "Video Slots"));
        classic.performClick();
        // The list reuses the row for another category, as it does while scrolling.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(classic), videoSlots);
        list.getRootView().findViewById(R.id.apply_button).performClick();
        // Exactly one category is filtered: the rebind neither dropped the Classic Slots choice
        // nor turned Video Slots off.
        assertEquals(1, ServiceLocator.getFilterSettingsStore().getFilter().filteredCategories.size());
    }

    @Test
    public void volatilityStepKeepsGamesOfThatVolatilityAndAllLinesIsSentAsAny() {
        ServiceLocator.getGameStore().addListener(LOADING);
        AppDriver.waitFor(() -> ServiceLocator.getGameStore().isReady());
        FilterSettingsStore store = ServiceLocator.getFilterSettingsStore();
        SlotSettings settings = new SlotSettings();
        // filterApplied is set by hand here, since the settings are written straight to the store
        // without the Apply button.
        settings.filterApplied = true;
        // The second step of the stand-in's volatilities 1, 2, 3.
        settings.volatility = 1;
        store.setFilter(settings);
        for (Category category : filtered(store)) {
            for (Game game : category.getGames()) {
                // A game passes with volatility 2, the second step, or with 0, so games that
                // report no volatility are not removed.
                assertTrue(game.getName(), game.getVolatility() == 2 || game.getVolatility() == 0);
            }
        }

        // Lines back to "all": the change is recorded without a value, which the screen sends as ANY.
        SlotSettings old = new SlotSettings();
        old.lines = "20";
        // diff run on fresh settings against old ones that had lines set to 20. The LINES key is
        // present, so the change is recorded, and its value is null because lines are back to
        // unset.
        assertTrue(new SlotSettings().diff(old).containsKey(SlotSettings.SettingKey.LINES.name()));
        assertNull(new SlotSettings().diff(old).get(SlotSettings.SettingKey.LINES.name()));
    }

    private static String filterIcon(LobbyActivity lobby) {
        MenuItem item = ((Toolbar) lobby.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_filter_menu_item);
        // The shadow remembers the drawable's resource id, and its entry name tells which icon the
        // toolbar shows.
        return lobby.getResources().getResourceEntryName(shadowOf(item.getIcon()).getCreatedFromResId());
    }

    @Test
    public void lobbyFilterIconFollowsApplyAndItsPopupClears() {
        SplashActivity splash = AppDriver.start(SplashActivity.class, new Intent());
        AppDriver.waitFor(() -> CategoryScreenActivityTest.lobbyStarted(splash));
        // The splash started the lobby through the application, so the lobby is built from the
        // application's next started intent.
        ActivityController<LobbyActivity> lobby = Robolectric.buildActivity(LobbyActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        MenuItem icon = ((Toolbar) lobby.get().findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_filter_menu_item);
        // The dimmed icon shows while no filter is applied.
        assertEquals("ic_filter_30a_24dp", filterIcon(lobby.get()));

        // Without a filter the icon opens the filter screen; Apply closes it and the lobby shows the full icon.
        lobby.get().onOptionsItemSelected(icon);
        assertEquals(FilterActivity.class.getName(), shadowOf(lobby.get()).getNextStartedActivity().getComponent().getClassName());
        // The lobby is paused and stopped as if the filter screen had covered it; restarting it
        // below makes it read the filter state again.
        lobby.pause().stop();
        RecyclerView list = openFilter();
        ((Switch) row(list, "Classic Slots")).performClick();
        list.getRootView().findViewById(R.id.apply_button).performClick();
        lobby.restart().start().resume();
        // After Apply the lobby shows the full icon.
        assertEquals("ic_filter_24dp", filterIcon(lobby.get()));

        // With a filter the icon opens the popup, whose Clear dims the icon again.
        lobby.get().onOptionsItemSelected(icon);
        // With a filter applied the icon opens a popup instead of the filter screen; its Clear
        // item is triggered through the menu.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        popup.getMenu().performIdentifierAction(R.id.clear_filter, 0);
        assertEquals("ic_filter_30a_24dp", filterIcon(lobby.get()));
        assertFalse(ServiceLocator.getFilterSettingsStore().isFilterApplied());
    }
}

/*
 * Drives SearchActivity against CasinoStandIn. It types queries into the search field and reads
 * the results as strings from the ListView adapter. The first test opens a found game and checks
 * the chosen search stored in SQLite through a new DaoSession. It then clears the query, after
 * which the same row comes back under the recent-searches title. The second test starts search
 * from CategoryScreenActivity's menu item and checks that results stay within that category.
 */
package com.zaltanor.androidnative.mvp.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import ccom.exclusivecasino.androidnative.R;

import com.zaltanor.androidnative.AppDriver;
import com.zaltanor.androidnative.model.dao.DaoSession;
import com.zaltanor.androidnative.model.dao.SearchData;
import com.zaltanor.androidnative.mvp.game.categoryscreen.CategoryScreenActivity;
import com.zaltanor.androidnative.mvp.game.gamescreen.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.server.CasinoStandIn;
import unnamed.ServiceLocator;

/**
 * Search (job 10): finds games by part of their name, opens them, keeps recent searches in SQLite,
 * and searches one category when started from the category screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() {
        CasinoStandIn.start();
    }

    /**
     * Each adapter item is read as a String, i.e. the row's display text.
     */
    private static List<String> rows(Activity search) {
        ListView list = search.findViewById(R.id.search_results);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            rows.add((String) list.getItemAtPosition(i));
        }
        return rows;
    }

    /** Types the query and waits until the results show it. */
    private static List<String> type(Activity search, String query, String expected) {
        ((TextView) search.findViewById(R.id.search_field)).setText(query);
        // The text is set again on every poll, so the search keeps re-running until the expected
        // row appears. The rows are returned as they are at that moment.
        AppDriver.waitFor(() -> {
            ((TextView) search.findViewById(R.id.search_field)).setText(query);
            return rows(search).contains(expected);
        });
        return rows(search);
    }

    @Test
    public void findsGameByPartOfNameOpensItAndKeepsItAsRecent() {
        SearchActivity search = AppDriver.start(SearchActivity.class, new Intent());
        List<String> rows = type(search, "drag", "Dragon Tower");
        // "drag" matches only Dragon Tower, so exactly one row shows.
        assertEquals(1, rows.size());

        ListView list = search.findViewById(R.id.search_results);
        // Tapping a result both opens GameActivity and stores the game as a recent search.
        list.performItemClick(null, 0, 0);
        Intent game = shadowOf(search).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        String gameId = game.getStringExtra("EXTRA_GAME_ID");
        // The game id in the intent maps back to the same game through the GameStore.
        assertEquals("Dragon Tower", ServiceLocator.getGameStore().getGameByUniqueId(gameId).getName());

        // Kept in SQLite: a newly opened database session reads it back.
        List<SearchData> stored = DaoSession.open(RuntimeEnvironment.getApplication()).getSearchDataDao().queryRaw("");
        // Exactly one search row is stored, with the title and game id of the opened game.
        assertEquals(1, stored.size());
        assertEquals("Dragon Tower", stored.get(0).getTitle());
        assertEquals(gameId, stored.get(0).getStringId());

        // An empty query shows the recent searches.
        ((TextView) search.findViewById(R.id.search_field)).setText("");
        AppDriver.waitFor(() -> rows(search).contains("Dragon Tower"));
        // With an empty query, the list title switches to the recent-searches label.
        assertEquals(search.getString(R.string.search_recent),
                ((TextView) search.findViewById(R.id.search_list_title)).getText().toString());
    }

    @Test
    public void categoryScreenSearchesOnlyThatCategory() {
        // Category 2 of the stand-in's menu is Video Slots.
        CategoryScreenActivity category = AppDriver.start(CategoryScreenActivity.class,
                CategoryScreenActivity.createIntent(RuntimeEnvironment.getApplication(), 2));
        // Starting search from the category screen's menu item limits it to that category.
        shadowOf(category).clickMenuItem(R.id.search);
        Activity search = AppDriver.followStarted(category);
        assertTrue(search instanceof SearchActivity);

        // "o" matches many games; the test waits for Ocean Quest, then checks Dragon Tower is in
        // and Golden Bells is out.
        List<String> rows = type(search, "o", "Ocean Quest");
        assertTrue(rows.contains("Dragon Tower"));
        assertFalse(rows.contains("Golden Bells"));
        // No row may start with the category label, i.e. a search inside one category lists no
        // category rows.
        for (String row : rows) {
            assertFalse(row, row.startsWith(search.getString(R.string.search_category_label)));
        }
    }
}

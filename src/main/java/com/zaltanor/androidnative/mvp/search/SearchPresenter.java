/*
 * Builds name suggestions and matching results from the categories the category provider holds,
 * and reads and writes recent searches through the SearchData DAO. The category limit from
 * setCategoryId decides everywhere whether one category or all are searched, and whether
 * categories appear themselves. The current query is kept, so when the provider's data changes the
 * shown list is rebuilt for it. A picked item is saved as recent before its category opens or its
 * game launches.
 */
package com.zaltanor.androidnative.mvp.search;

import com.zaltanor.androidnative.model.api.game.Category;
import com.zaltanor.androidnative.model.api.game.Game;
import com.zaltanor.androidnative.model.dao.SearchData;
import com.zaltanor.androidnative.model.dao.SearchDataDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ApiResult;
import unnamed.CategoryProvider;
import unnamed.ErrorDisplay;
import unnamed.GameLaunchPresenter;
import unnamed.Lifecycle;
import unnamed.MvpView;
import unnamed.ScreenEvent;
import unnamed.ServiceLocator;
import unnamed.StringUtils;
import unnamed.TrackingEvent;

/**
 * Finds the games (and, unless limited to one category, the categories) whose name contains the
 * query, among the categories the lobby shows. An opened result is stored as a recent search.
 */
public class SearchPresenter extends GameLaunchPresenter implements Lifecycle.Listener, SearchContract.Presenter {

    /**
     * How many recent searches are kept.
     */
    static final int MAX_RECENT = 10;

    private final CategoryProvider categoryProvider;
    private final SearchDataDao searchDao;
    /**
     * -1 means no limit; any id from 0 up limits the search to that one category.
     */
    private int categoryId = -1;
    /**
     * The last trimmed query, never null, kept so onDataChanged can run the search again.
     */
    private String query = "";

    public SearchPresenter() {
        this.categoryProvider = ServiceLocator.getCategoryProvider();
        this.searchDao = ServiceLocator.getDaoSession().getSearchDataDao();
    }

    @Override
    protected String getScreenName() {
        return ScreenEvent.ScreenName.SEARCH.name();
    }

    @Override
    protected void onViewAttached(MvpView view) {
        // Listening starts with the view. The provider's onDataChanged calls then fill the
        // suggestions and redraw the list.
        categoryProvider.addListener(this);
    }

    @Override
    protected void onViewDetached(MvpView view) {
        categoryProvider.removeListener(this);
    }

    @Override
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void onDataChanged(Lifecycle source, boolean success) {
        SearchContract.View view = (SearchContract.View) getView();
        // A failed load or a detached view leaves the shown lists as they are.
        if (!success || view == null) {
            return;
        }
        // The LinkedHashSet drops a name that repeats across categories, so a game listed twice
        // gives one suggestion, and it keeps the lobby order.
        Set<String> names = new LinkedHashSet<>();
        for (Category category : searchedCategories()) {
            // Category names are suggested only when all categories are searched, just as search
            // returns categories only then.
            if (categoryId < 0) {
                names.add(category.getDisplayName());
            }
            for (Game game : category.getGames()) {
                names.add(game.getName());
            }
        }
        view.showSuggestions(names);
        // Runs the stored query again so the list reflects the new data.
        onQueryChanged(query);
    }

    @Override
    public void onDataError(Lifecycle source, boolean success, ApiResult result) {
        ErrorDisplay.handle(logger, result);
    }

    /**
     * An empty query shows the recent searches.
     */
    @Override
    public void onQueryChanged(String query) {
        // Null becomes "" and surrounding spaces are trimmed, so "  " shows recent searches just
        // like an empty query. The query is stored even when no view is attached.
        this.query = query == null ? "" : query.trim();
        SearchContract.View view = (SearchContract.View) getView();
        if (view == null) {
            return;
        }
        if (this.query.isEmpty()) {
            view.showRecentSearches(loadRecent());
        } else {
            view.showResults(search(this.query));
        }
    }

    @Override
    public void onItemSelected(SearchData item) {
        // Saved before anything opens, so the item is at the top of the recent list when the user
        // returns.
        saveRecent(item);
        if (item.getType() == SearchData.TYPE_CATEGORY) {
            SearchContract.View view = (SearchContract.View) getView();
            if (view != null) {
                // A category item carries its id in the integer id; a game carries its unique id
                // in the string id, as search builds them.
                view.openCategory(item.getIntegerId());
            }
        } else {
            launchGame(item.getStringId(), TrackingEvent.EventSection.SEARCH);
        }
    }

    /**
     * Categories first, then games, each once, in lobby order.
     */
    List<SearchData> search(String query) {
        // Categories are added to results at once. Games are gathered in a LinkedHashMap keyed by
        // unique id and appended after the loop, which puts all categories first. For example, if
        // category A holds g1 and g2, B holds g2 and g3, and all match, the results are A, B, g1,
        // g2, g3.
        List<SearchData> results = new ArrayList<>();
        Map<String, SearchData> games = new LinkedHashMap<>();
        for (Category category : searchedCategories()) {
            if (categoryId < 0 && StringUtils.matches(category.getDisplayName(), query)) {
                results.add(new SearchData(null, SearchData.TYPE_CATEGORY, category.getDisplayName(), null,
                        null, category.getId(), category.getColor()));
            }
            for (Game game : category.getGames()) {
                // The unique id check keeps a game that is listed in several categories once, at
                // its first position.
                if (!games.containsKey(game.getUniqueId()) && StringUtils.matches(game.getName(), query)) {
                    games.put(game.getUniqueId(), new SearchData(null, SearchData.TYPE_GAME, game.getName(), null,
                            game.getUniqueId(), null, null));
                }
            }
        }
        results.addAll(games.values());
        return results;
    }

    /**
     * With a limit, the list holds at most one category, and an unknown id gives an empty list, so
     * nothing is suggested or found. Without a limit, the list holds all the provider's categories
     * in its order.
     */
    private List<Category> searchedCategories() {
        List<Category> categories = new ArrayList<>();
        if (categoryId >= 0) {
            Category category = categoryProvider.getCategoryById(categoryId);
            if (category != null) {
                categories.add(category);
            }
        } else {
            categories.addAll(categoryProvider.getCategories());
        }
        return categories;
    }

    List<SearchData> loadRecent() {
        // Newest first; on equal timestamps the higher row id, the later insert, comes first. At
        // most MAX_RECENT rows are returned.
        return searchDao.queryRaw("ORDER BY T.\"TIMESTAMP\" DESC, T.\"_id\" DESC LIMIT ?", String.valueOf(MAX_RECENT));
    }

    /**
     * The item moves to the top of the recent searches; older ones beyond MAX_RECENT are dropped.
     */
    void saveRecent(SearchData item) {
        // Deletes earlier entries with the same type and title, so picking the same game twice
        // leaves a single entry. Entries are matched by title, not by id.
        for (SearchData old : searchDao.queryRaw("WHERE T.\"TYPE\"=? AND T.\"TITLE\"=?",
                String.valueOf(item.getType()), item.getTitle())) {
            searchDao.delete(old);
        }
        // A null id gives the insert a new row key, and the new timestamp puts the row first in
        // loadRecent's order.
        item.setId(null);
        item.setTimestamp(new Date());
        searchDao.insert(item);
        List<SearchData> all = searchDao.queryRaw("ORDER BY T.\"TIMESTAMP\" DESC, T.\"_id\" DESC");
        // Deletes every row past the first MAX_RECENT in newest-first order; with 11 rows, only
        // the oldest, at index 10, goes.
        for (int i = MAX_RECENT; i < all.size(); i++) {
            searchDao.delete(all.get(i));
        }
    }
}

/*
 * Connects the two sides of the search screen. The view draws suggestions, results and recent
 * searches and opens a category. The presenter receives the category limit, each query and each
 * picked item.
 */
package com.zaltanor.androidnative.mvp.search;

import com.zaltanor.androidnative.model.dao.SearchData;

import java.util.Collection;
import java.util.List;

import unnamed.GameView;
import unnamed.MvpPresenter;

/**
 * Search screen: finds games and categories by name and keeps the opened ones as recent searches.
 */
public interface SearchContract {

    interface View extends GameView {
        void showSuggestions(Collection<String> names);

        /**
         * Shows the matches of a query; an empty list means nothing was found.
         */
        void showResults(List<SearchData> results);

        /**
         * Shows the recent searches, newest first.
         */
        void showRecentSearches(List<SearchData> recent);

        /**
         * Receives the integer id carried by a category item.
         */
        void openCategory(int categoryId);
    }

    interface Presenter extends MvpPresenter<View> {
        /**
         * Limits the search to the games of one category.
         */
        void setCategoryId(int categoryId);

        void onQueryChanged(String query);

        /**
         * Called with the SearchData behind the tapped row, whether it is a game or a category.
         */
        void onItemSelected(SearchData item);
    }
}

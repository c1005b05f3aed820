/*
 * Serves as the search screen's view. It passes an optional category id from the launching intent
 * to the presenter, sends every edit of the search field and every tapped row to the presenter,
 * and draws whatever the presenter sends back. Results and recent searches share one list view.
 * shownItems holds the SearchData behind each row at the same index, so a tap at position n
 * resolves to the item shown there. Name suggestions go separately to the field's drop-down
 * adapter.
 */
package com.zaltanor.androidnative.mvp.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import ccom.exclusivecasino.androidnative.R;

import com.zaltanor.androidnative.model.dao.SearchData;
import com.zaltanor.androidnative.mvp.game.categoryscreen.CategoryScreenActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.BaseGameActivity;
import unnamed.SuggestionAdapter;

/**
 * Search screen, for all games or for the games of one category. Shows name suggestions while
 * typing, the matching games and categories, and the recent searches when the query is empty.
 */
public class SearchActivity extends BaseGameActivity implements SearchContract.View {
    /**
     * Intent key for the category id; when it is absent, the whole lobby is searched.
     */
    private static final String EXTRA_CATEGORY_ID = "EXTRA_CATEGORY_ID";

    private SuggestionAdapter suggestionAdapter;
    private ArrayAdapter<String> listAdapter;
    private TextView listTitle;
    private TextView emptyView;
    private final List<SearchData> shownItems = new ArrayList<>();

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SearchActivity.class));
    }

    /**
     * Starts a search limited to the games of one category.
     */
    public static void start(Activity activity, int categoryId) {
        // The id travels as an int extra and is read back in onCreate before the layout is set.
        activity.startActivity(new Intent(activity, SearchActivity.class).putExtra(EXTRA_CATEGORY_ID, categoryId));
    }

    @Override
    protected SearchContract.Presenter createPresenter() {
        return new SearchPresenter();
    }

    @Override
    protected boolean usesBottomBar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gets an id only when one was passed; otherwise it keeps its own default
        // and searches all categories.
        if (getIntent().hasExtra(EXTRA_CATEGORY_ID)) {
            getSearchPresenter().setCategoryId(getIntent().getIntExtra(EXTRA_CATEGORY_ID, -1));
        }
        setContentView(R.layout.activity_search);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.search_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        listTitle = (TextView) findViewById(R.id.search_list_title);
        emptyView = (TextView) findViewById(R.id.search_empty);
        AutoCompleteTextView searchField = (AutoCompleteTextView) findViewById(R.id.search_field);
        suggestionAdapter = new SuggestionAdapter(this, android.R.layout.simple_dropdown_item_1line);
        searchField.setAdapter(suggestionAdapter);
        // Every change to the field, clearing included, reaches the presenter after the edit is
        // applied. The presenter trims the text and chooses between recent searches and results.
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                getSearchPresenter().onQueryChanged(s.toString());
            }
        });

        ListView listView = (ListView) findViewById(R.id.search_results);
        // The adapter starts on its own empty list, and showList refills it. Its row positions
        // always match shownItems.
        listAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes shownItems, which showList fills in the same order as the row
                // texts. The two must always be replaced together, or a tap would open the wrong
                // item.
                getSearchPresenter().onItemSelected(shownItems.get(position));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow only closes this screen, returning to whichever screen started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showSuggestions(Collection<String> names) {
        suggestionAdapter.setItems(names);
    }

    @Override
    public void showResults(List<SearchData> results) {
        showList(R.string.search_results, results, R.string.search_no_results);
    }

    @Override
    public void showRecentSearches(List<SearchData> recent) {
        showList(R.string.search_recent, recent, R.string.search_no_recent);
    }

    @Override
    public void openCategory(int categoryId) {
        CategoryScreenActivity.start(this, categoryId);
    }

    /**
     * Replaces the list's title, rows and empty text in one step for both results and recent
     * searches. A category row gets the category label as a prefix: a category titled Slots shows
     * as "<label>: Slots", while a game shows only its title.
     */
    private void showList(int title, List<SearchData> items, int emptyText) {
        listTitle.setText(title);
        // shownItems is replaced before the adapter, so any tap after this call maps to the new
        // items.
        shownItems.clear();
        shownItems.addAll(items);
        List<String> rows = new ArrayList<>();
        for (SearchData item : items) {
            rows.add(item.getType() == SearchData.TYPE_CATEGORY
                    ? getString(R.string.search_category_label) + ": " + item.getTitle()
                    : item.getTitle());
        }
        listAdapter.clear();
        listAdapter.addAll(rows);
        emptyView.setText(emptyText);
        // The empty text shows only when items has no entries; any row hides it.
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private SearchContract.Presenter getSearchPresenter() {
        return (SearchContract.Presenter) getPresenter();
    }
}

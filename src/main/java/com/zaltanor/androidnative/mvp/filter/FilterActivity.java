/*
 * Shows a list of filter options that the user can reset or apply, and a presenter does the work
 * behind them. onCreate builds a vertical RecyclerView with dividers and an adapter, then wires
 * the default and apply buttons to the presenter's resetFilters and applyFilters. The presenter
 * sends rows back through showItems, which passes them to the adapter. The toolbar's close icon
 * asks the presenter to finish instead of closing the screen itself.
 */
package com.zaltanor.androidnative.mvp.filter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import ccom.exclusivecasino.androidnative.R;

import java.util.List;

import unnamed.BaseActivity;
import unnamed.BasePresenter;
import unnamed.FilterAdapter;
import unnamed.FilterContract;
import unnamed.FilterDividerDecoration;
import unnamed.FilterPresenter;

public class FilterActivity extends BaseActivity implements FilterContract.View {
  private FilterAdapter adapter;

  @Override
  protected FilterContract.Presenter createPresenter() {
    return createFilterPresenter();
  }

  public static void start(Activity activity) {
    activity.startActivity(createIntent(activity));
  }

  public static Intent createIntent(Context context) {
    return new Intent(context, FilterActivity.class);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_filter);
    setupToolbar();
    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.filter_recycler);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                                                                LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.addItemDecoration(new FilterDividerDecoration(this));
    // showItems writes into this adapter, so it depends on onCreate having assigned it here.
    adapter = new FilterAdapter();
    recyclerView.setAdapter(adapter);
    findViewById(R.id.default_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ((FilterContract.Presenter) getPresenter()).resetFilters();
      }
    });
    findViewById(R.id.apply_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ((FilterContract.Presenter) getPresenter()).applyFilters();
      }
    });
  }

  /**
   * When getSupportActionBar() returns null, no title, flags or close icon are set.
   */
  private void setupToolbar() {
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle(getString(R.string.filter_title));
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      // The up indicator is replaced with a clear icon, so the bar shows a close mark instead of a
      // back arrow.
      getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_clear_24dp);
    }
  }

  /**
   * createPresenter only delegates to this method, so a subclass can override it to supply a
   * different presenter.
   */
  protected FilterContract.Presenter createFilterPresenter() {
    return new FilterPresenter();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    switch (itemId) {
      // The up/close icon does not finish the activity directly. Whether and how to close is left
      // to onFinishRequested.
      case android.R.id.home:
        ((FilterContract.Presenter) getPresenter()).onFinishRequested();
        return true;
      default:
        // Any other menu item goes to the base class handling.
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  protected boolean usesBottomBar() {
    return false;
  }

  @Override
  public void showItems(List<FilterContract.FilterItem> items) {
    adapter.setItems(items);
  }

  @Override
  public void showContent() {
  }
}

/*
 * Shows the games of one category in a grid, for a category id carried in the intent. The id is
 * read in onCreate and again in onNewIntent, kept in categoryId, and passed to the presenter. The
 * presenter then drives the screen through showHeader, showLoading and showItems. The RecyclerView
 * is built in code and serves as the whole content view, and each showItems call gives it a fresh
 * adapter and grid layout. Search clicks and tile events go to the presenter, and game info opens
 * directly.
 */
package com.zaltanor.androidnative.mvp.game.categoryscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import ccom.exclusivecasino.androidnative.R;

import com.zaltanor.androidnative.mvp.gameinfo.GameInfoActivity;
import com.zaltanor.androidnative.mvp.search.SearchActivity;

import java.util.List;

import unnamed.BaseGameActivity;
import unnamed.ActivityPresenter;
import unnamed.CategoryContract;
import unnamed.CategoryPresenter;
import unnamed.EventListener;
import unnamed.ColorUtils;
import unnamed.CategoryItemAdapter;
import unnamed.ItemSpacingDecoration;
import unnamed.TrackingEvent;

public class CategoryScreenActivity extends BaseGameActivity
    implements EventListener, CategoryContract.CategoryViewApi {
  private RecyclerView recyclerView;
  /**
   * Kept so that openSearch can limit the search to this category.
   */
  private int categoryId;

  @Override
  protected ActivityPresenter createPresenter() {
    return createCategoryPresenter();
  }

  public static Intent createIntent(Context context, int categoryId) {
    Intent intent = new Intent(context, CategoryScreenActivity.class);
    intent.putExtra("EXTRA_CATEGORY_ID", categoryId);
    return intent;
  }

  public static void start(Activity activity, int categoryId) {
    activity.startActivity(createIntent(activity, categoryId));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    handleIntent(getIntent());
    // createRecyclerView assigns the recyclerView field, which showItems later fills.
    setContentView(createRecyclerView());
  }

  private void handleIntent(Intent intent) {
    // A missing extra gives 0, and 0 is then passed to the presenter as the category id.
    categoryId = intent.getIntExtra("EXTRA_CATEGORY_ID", 0);
    ((CategoryContract.CategoryPresenterApi) getPresenter()).setCategoryId(categoryId);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // A reused instance only swaps the category id. The RecyclerView is kept and refilled when
    // showItems is called. The new intent is kept, so a recreated screen shows this category.
    setIntent(intent);
    handleIntent(intent);
  }

  protected CategoryContract.CategoryPresenterApi createCategoryPresenter() {
    return new CategoryPresenter();
  }

  private RecyclerView createRecyclerView() {
    int horizontalSpacing = getResources()
            .getDimensionPixelOffset(R.dimen.category_screen_item_padding_horizontal);
    int verticalSpacing = getResources()
            .getDimensionPixelOffset(R.dimen.category_screen_item_padding_vertical);
    ItemSpacingDecoration spacingDecoration = new ItemSpacingDecoration();
    spacingDecoration.setSpacing(horizontalSpacing, verticalSpacing, horizontalSpacing,
                          verticalSpacing);
    int horizontalPadding = getResources().getDimensionPixelOffset(R.dimen.category_screen_padding_horizontal);
    int verticalPadding = getResources().getDimensionPixelOffset(R.dimen.category_screen_padding_vertical);
    recyclerView = new RecyclerView(this);
    recyclerView.addItemDecoration(spacingDecoration);
    // With nested scrolling off, this list does not pass scroll deltas to a scrolling parent.
    recyclerView.setNestedScrollingEnabled(false);
    // With clipToPadding off, items scroll through the padding instead of being cut at its edge.
    // The padding then only insets the first and last rows.
    recyclerView.setClipToPadding(false);
    recyclerView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    return recyclerView;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.category_activity_menu, menu);
    return true;
  }

  @Override
  protected boolean usesBottomBar() {
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    switch (itemId) {
      case R.id.search:
        ((CategoryContract.CategoryPresenterApi) getPresenter()).onSearchClicked();
        return true;
      case android.R.id.home:
        // The up arrow that showHeader enables just finishes the screen, while search goes through
        // the presenter.
        finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void showItems(List<CategoryContract.CategoryItem> items,
                           int columnCount) {
    // Every call makes a new adapter and layout manager, so the previous list and its scroll
    // position are replaced.
    CategoryItemAdapter adapter = new CategoryItemAdapter(items, this);
    adapter.setEventListener(this);
    recyclerView.setAdapter(adapter);
    GridLayoutManager layoutManager = createLayoutManager(items, columnCount);
    recyclerView.setLayoutManager(layoutManager);
  }

  @Override
  public void showError() {}

  @Override
  public void showLoading() {
    setLoading(true);
  }

  @Override
  public void showHeader(String categoryName, int color) {
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setBackgroundDrawable(new ColorDrawable(color));
      actionBar.setDisplayShowHomeEnabled(true);
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setTitle(categoryName);
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // From Lollipop on, the status bar takes a darkened shade of the header color. Earlier
      // versions keep their default color.
      getWindow().setStatusBarColor(ColorUtils.darken(color));
    }
  }

  @Override
  public void openSearch() {
    SearchActivity.start(this, categoryId);
  }

  // Each item decides how many grid columns it spans
  private GridLayoutManager createLayoutManager(
          final List<CategoryContract.CategoryItem> items, int columnCount) {
    // With columnCount 2, an item with spanSize 2 fills a whole row and an item with spanSize 1
    // takes half of a row.
    final GridLayoutManager layoutManager = new GridLayoutManager(this, columnCount);
    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        // The position indexes the same list that was given to the adapter, so span sizes line up
        // with the tiles shown.
        return items.get(position).spanSize;
      }
    });
    return layoutManager;
  }

  /**
   * Tile events go to the presenter, which tags them with this category.
   */
  @Override
  public void onEvent(TrackingEvent event) {
    getPresenter().onEvent(event);
  }

  @Override
  public void openGameInfo(String gameId) {
    GameInfoActivity.start(this, gameId);
  }
}

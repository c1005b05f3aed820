/*
 * A frame layout that shows one category row: a header with title and color above a horizontal
 * list of game tiles, with a wait view used while loading. It creates a GameCategoryPresenter and
 * passes setCategory to it. The presenter drives it through setLoading, showHeader, showGames and
 * showEmpty. showEmpty hides the whole view, and setLoading or showGames make it visible again.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ccom.exclusivecasino.androidnative.R;

import com.zaltanor.androidnative.mvp.game.categoryheader.GameCategoryHeaderView;

import java.util.List;

public class GameCategoryView extends PresenterFrameLayout implements EventListener, GameListContract.PageListView {

	private View waitView;
	private View containerView;
	private GameCategoryHeaderView headerView;

	private GameTileAdapter gamesAdapter;

	protected MvpPresenter providePresenter() {
		return createPresenter();
	}

	public GameCategoryView(Context context) {
		super(context);
	}

	@Override
	protected void initView(Context context) {
		super.initView(context);

		inflate(context, R.layout.view_game_category, this);
		// The context is cast to Activity, so this view must be created with an Activity context
		// or it throws ClassCastException.
		this.gamesAdapter = new GameTileAdapter((Activity) this.getContext(), this);

		this.waitView = this.findViewById(R.id.wait);
		this.containerView = this.findViewById(R.id.category_container);
		this.headerView = (GameCategoryHeaderView) this.findViewById(R.id.category_header);

		// Setup games recycler view
		this.setupGamesRecycler(context);
	}

	protected GameListContract.PageListPresenter createPresenter() {
		return new GameCategoryPresenter();
	}

	@Override
	public void setLoading(boolean isLoading) {
		// Loading also makes this view visible again after showEmpty. The container becomes
		// INVISIBLE rather than GONE, so it keeps its layout space.
		this.setVisibility(View.VISIBLE);
		this.waitView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
		this.containerView.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	public void showGames(List<String> gameUids) {
		this.setVisibility(View.VISIBLE);
		this.gamesAdapter.setItems(gameUids);
	}

	@Override
	public void showHeader(String title, int color) {
		// The tiles and the header share the category color, and this view receives the header's
		// events.
		this.gamesAdapter.setTileColor(color);
		this.headerView.setHeader(title, color);
		this.headerView.setEventListener(this);
	}

	@Override
	public void showEmpty() {
		this.setVisibility(View.GONE);
	}

	/**
	 * The id goes to the presenter, which reloads the category only while a view is attached.
	 */
	public void setCategory(int categoryId) {
		((GameListContract.PageListPresenter) this.getPresenter()).setCategoryId(categoryId);
	}

	private void setupGamesRecycler(Context context) {
		LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

		// The horizontal padding dimension sets the spacing between tiles in the horizontal list.
		int paddingHorizontal = this.getResources().getDimensionPixelOffset(R.dimen.lobby_category_padding_horizontal);
		SpacingItemDecoration spacing = new SpacingItemDecoration(layoutManager.getOrientation(), paddingHorizontal);

		RecyclerView gamesRecycler = (RecyclerView) this.findViewById(R.id.category_games);
		gamesRecycler.setAdapter(this.gamesAdapter);
		gamesRecycler.addItemDecoration(spacing);
		gamesRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
	}
}

package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ccom.exclusivecasino.androidnative.R;

/**
 * Tile adapter for games
 * 
 * This will inflate a GameTileView to display in the recycler.
 * The tile color can be set with {@link #setTileColor(int)}.
 */
public class GameTileAdapter extends BaseRecyclerAdapter<String, GameTileView> {

	private Activity activity;
	private EventListener listener;
	private int tileWidth;
	/**
	 * This is null until setTileColor is called, and null is then passed to loadGame. Setting it
	 * does not rebind tiles that are already shown.
	 */
	private Integer tileColor;
	private int marginHorizontal, marginVertical;

	public GameTileAdapter(Activity activity, EventListener listener) {
		this.activity = activity;
		final Resources resources = activity.getResources();
		// Sizes are read once, in pixels, when the adapter is constructed.
		tileWidth = resources.getDimensionPixelSize(R.dimen.game_tile_default_width);
		marginHorizontal = resources.getDimensionPixelSize(R.dimen.game_tile_margin_horizontal);
		marginVertical = resources.getDimensionPixelSize(R.dimen.game_tile_margin_vertical);
		this.listener = listener;
	}

	@Override
	public Holder<GameTileView> onCreateViewHolder(ViewGroup parent, int viewType) {
		//Create view
		GameTileView layout = new GameTileView(activity);
		layout.setLayoutParams(buildLayoutParams());

		//Create holder
		Holder<GameTileView> holder = new Holder<>(layout);
		
		return holder;
	}

	@Override
	public void onBindViewHolder(final Holder<GameTileView> holder, int position) {
		GameTileView layout = holder.view;
		layout.loadGame(getItem(position), isLargeTile(), tileColor);
		if (listener != null) {
			// Recycled views keep the listener from their previous bind. A null listener therefore
			// leaves the old one in place.
			layout.setEventListener(listener);
		}
	}

	protected int getTileWidth() {
		return tileWidth;
	}

	public void setTileColor(int color) {
		tileColor = color;
	}

	private ViewGroup.LayoutParams buildLayoutParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getTileWidth(), wrapContentHeight());
		params.setMargins(marginHorizontal, marginVertical, marginHorizontal, marginVertical);
		return params;
	}

	private int wrapContentHeight() {
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	/**
	 * Subclasses override this to use large tiles; the base adapter always uses regular ones.
	 */
	protected boolean isLargeTile() {
		return false;
	}

}

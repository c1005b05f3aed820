/*
 * Shows promotions as fixed-width tiles, using each item's text position as the view type, so a
 * tile is built once for its position and then only rebound. onCreateViewHolder turns the type
 * number back into a TextPosition, and onBindViewHolder sets the promotion id and the shared
 * listener.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ccom.exclusivecasino.androidnative.R;

import com.zaltanor.androidnative.enums.TextPosition;

/**
 * A standard adapter for promotions.
 * 
 * The view type of each promotion is taken from its text position.
 */
public class PromotionAdapter extends BaseRecyclerAdapter<PromotionItem, PromotionTileView> {

	private EventListener listener;
	private int promoWidth;
	private int promoMarginHorizontal, promoMarginVertical;

	/**
	 * Sizes are read once in pixels and used for every tile this adapter creates.
	 */
	public PromotionAdapter(Context context, EventListener listener) {
		this.listener = listener;
		final Resources resources = context.getResources();
		promoWidth = resources.getDimensionPixelSize(R.dimen.promotion_tile_default_width);
		promoMarginHorizontal = resources.getDimensionPixelSize(R.dimen.promotion_tile_margin_horizontal);
		promoMarginVertical = resources.getDimensionPixelSize(R.dimen.promotion_tile_margin_vertical);
	}

	/**
	 * viewType comes from getItemViewType, so it is a TextPosition ordinal; an item whose position
	 * has ordinal 1 is built with values()[1].
	 */
	@Override
	public Holder<PromotionTileView> onCreateViewHolder(ViewGroup parent, int viewType) {
		//Get text position
		TextPosition textPosition = TextPosition.values()[viewType];

		//Create layout
		PromotionTileView layout = new PromotionTileView(parent.getContext(), textPosition);
		layout.setLayoutParams(buildLayoutParams());

		//Create holder
		Holder<PromotionTileView> holder = new Holder<>(layout);
		
		return holder;
	}

	@Override
	public void onBindViewHolder(final Holder<PromotionTileView> holder, int position) {
		//Fetch ID from item
		final PromotionItem item = getItem(position);

		//Open content view
		PromotionTileView layout = (PromotionTileView) holder.itemView;
		layout.setPromotion(item.getId());
        // Asks for a new measure because the tile's height is wrap content and may change with the
        // promotion.
        layout.requestLayout();

		//Set listener
		if (listener != null) {
			layout.setEventListener(listener);
		}
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).getPosition().ordinal();
	}

	/**
	 * buildLayoutParams reads the width through this method, so an override changes the width of
	 * each new tile.
	 */
	protected int getPromoWidth() {
		return promoWidth;
	}

	private ViewGroup.LayoutParams buildLayoutParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getPromoWidth(), wrapContentHeight());
		params.setMargins(promoMarginHorizontal, promoMarginVertical, promoMarginHorizontal, promoMarginVertical);
		return params;
	}

	private int wrapContentHeight() {
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}

}

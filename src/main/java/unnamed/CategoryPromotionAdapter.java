package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * An adapter that displays both promotions and categories.
 * 
 * The view type is taken from the type of each item.
 */
public class CategoryPromotionAdapter extends BaseRecyclerAdapter<AllGamesContract.ListItem, View> {
	
	private EventListener listener;
	
	public CategoryPromotionAdapter(EventListener listener) {
		this.listener = listener;
	}

	@Override
	public Holder<View> onCreateViewHolder(ViewGroup parent, int viewType) {
		//Get type
		AllGamesContract.ItemType type = AllGamesContract.ItemType.values()[viewType];
		//Placeholder view
		View view = null;
		//Switch
		switch (type) {
			case CATEGORY:
				view = new GameCategoryView(parent.getContext());
				break;
			case PROMOTION:
				view = new PromotionRowView(parent.getContext());
				break;
			default:
				throw new IllegalArgumentException("Unexpected view type: " + viewType);
		}
		
		//Rows are as wide as the list
		view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
		//Map out view holder
		return new Holder<View>(view);
	}

	@Override
	public void onBindViewHolder(Holder<View> holder, int position) {
		//Get type
		final AllGamesContract.ItemType type = getItem(position).type;

		//Switch
		switch (type) {
			case CATEGORY:
				GameCategoryView gameCategoryView = (GameCategoryView) holder.view;

				//Set content
				gameCategoryView.setCategory(getItem(position).id);
				
				//Set listener
				if (listener != null) {
					gameCategoryView.setEventListener(listener);
				}
				break;
			case PROMOTION:
				//Set listener
				if (listener != null) {
					((PromotionRowView) holder.view).setEventListener(listener);
				}
				break;
			default:
				throw new IllegalArgumentException("Unexpected view type: " + type);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// The ordinal ties the item type to the view class created in onCreateViewHolder, so rows
		// of one type are never recycled as the other.
		return getItem(position).type.ordinal();
	}

}

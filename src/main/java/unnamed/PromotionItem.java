package unnamed;

import com.zaltanor.androidnative.enums.TextPosition;

/**
 * A promotion item to display.
 * 
 * This is nothing special, it just wraps the ID
 * and position for a promotion.
 */
public class PromotionItem {

	private int id;
	private TextPosition position;

	/**
	 * The position decides the tile's view type in PromotionAdapter, so it must be non-null.
	 */
	public PromotionItem(int id, TextPosition position) {
		this.id = id;
		this.position = position;
	}

	public int getId() {
		return id;
	}

	public TextPosition getPosition() {
		return position;
	}

}

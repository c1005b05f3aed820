/*
 * Lays out a promotion's image and text block vertically, with the text above the image only when
 * the position is TOP. The tile stores just the promotion id and looks the promotion up in the
 * manager both when binding and when tapped. A tap turns the current promotion into a tracking
 * event, passed to the event listener.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ccom.exclusivecasino.androidnative.R;

import com.zaltanor.androidnative.enums.PromotionActionType;
import com.zaltanor.androidnative.enums.TextPosition;
import com.zaltanor.androidnative.model.api.promotions.Promotion;

/**
 * A promotion tile: image with title and text above or below it. A tap runs the promotion's
 * action, or opens the promotion when it has none.
 */
public class PromotionTileView extends LinearLayout implements View.OnClickListener {

    private final PromotionsManager promotionsManager = ServiceLocator.getPromotionsManager();
    private final ImageView imageView;
    private final TextView titleView;
    private final TextView textView;
    private EventListener eventListener;
    /**
     * Only the id is kept, so a tap always acts on the manager's current data for that promotion.
     */
    private int promotionId;

    public PromotionTileView(Context context, TextPosition textPosition) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.lobby_promotion_background));

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        // Converts 8dp to pixels: at density 2.0 the padding is 16px, truncated by the int cast.
        final int padding = (int) (8 * getResources().getDisplayMetrics().density);
        texts.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.lobby_text_light));
        titleView.setTextSize(16);
        textView = new TextView(context);
        textView.setTextColor(ContextCompat.getColor(context, R.color.lobby_text_light));
        texts.addView(titleView);
        texts.addView(textView);

        final LayoutParams imageParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.lobby_promotion_image_height));
        // Chosen once at construction; changing a tile's text position means building a new tile.
        if (textPosition == TextPosition.TOP) {
            addView(texts);
            addView(imageView, imageParams);
        } else {
            addView(imageView, imageParams);
            addView(texts);
        }
        setOnClickListener(this);
    }

    /**
     * Shows the promotion with the given id.
     */
    public void setPromotion(int id) {
        promotionId = id;
        // An unknown id clears both texts and shows only the placeholder image.
        final Promotion promotion = promotionsManager.getPromotion(id);
        titleView.setText(promotion == null ? null : promotion.getTitle());
        textView.setText(promotion == null ? null : promotion.getText());
        ImageLoader.with(getContext()).load(imageView, promotion == null ? null : promotion.getImageUrl(),
                R.drawable.lobby_promotion_placeholder);
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void onClick(View v) {
        // Looked up afresh, so a promotion gone from the manager makes the tap do nothing.
        final Promotion promotion = promotionsManager.getPromotion(promotionId);
        if (eventListener == null || promotion == null) {
            return;
        }
        // With an action type the action is followed directly; without one only the promotion id
        // is sent.
        if (promotion.getActionType() != null) {
            final PromotionActionLaunchAction action = new PromotionActionLaunchAction();
            action.actionType = promotion.getActionType();
            action.action = promotion.getAction();
            // For game launches the action text doubles as the game id that the handler passes to
            // launchGame.
            if (promotion.getActionType() == PromotionActionType.GAME_LAUNCH) {
                action.gameId = promotion.getAction();
            }
            eventListener.onEvent(action);
        } else {
            final PromotionLaunchAction launch = new PromotionLaunchAction();
            launch.promotionId = promotionId;
            eventListener.onEvent(launch);
        }
    }
}

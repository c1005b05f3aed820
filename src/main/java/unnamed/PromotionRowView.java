/*
 * Builds a horizontal RecyclerView with a PromotionAdapter and listens to the promotions manager
 * only while attached to a window. Each data change rebuilds the tile items from the visible
 * promotions, and the row hides itself when there are none. Events from tiles pass through to the
 * row's listener.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.zaltanor.androidnative.enums.TextPosition;
import com.zaltanor.androidnative.model.api.promotions.Promotion;

import java.util.ArrayList;
import java.util.List;

/**
 * The lobby's horizontal row of promotion tiles; it follows the promotions while on screen.
 */
public class PromotionRowView extends FrameLayout implements Lifecycle.Listener {

    private final PromotionsManager promotionsManager = ServiceLocator.getPromotionsManager();
    private final PromotionAdapter adapter;
    private EventListener eventListener;

    public PromotionRowView(Context context) {
        super(context);
        final RecyclerView recycler = new RecyclerView(context);
        recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The adapter's listener reads eventListener when an event fires, so a listener set after
        // construction still receives events.
        adapter = new PromotionAdapter(context, new EventListener() {
            @Override
            public void onEvent(TrackingEvent event) {
                if (eventListener != null) {
                    eventListener.onEvent(event);
                }
            }
        });
        recycler.setAdapter(adapter);
        addView(recycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach, so a row that is off screen holds no
        // listener in the manager.
        promotionsManager.addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        promotionsManager.removeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onDataChanged(Lifecycle source, boolean success) {
        // A failed load leaves this list empty, which clears the tiles and hides the row.
        final List<PromotionItem> items = new ArrayList<>();
        if (success) {
            for (Promotion promotion : promotionsManager.getPromotions()) {
                // A promotion with no text position is laid out with its text at the bottom.
                items.add(new PromotionItem(promotion.getId(), promotion.getTextPosition() == null
                        ? TextPosition.BOTTOM : promotion.getTextPosition()));
            }
        }
        adapter.setItems(items);
        // GONE rather than INVISIBLE, so an empty row takes no space in the lobby.
        setVisibility(items.isEmpty() ? GONE : VISIBLE);
    }

    @Override
    public void onDataError(Lifecycle source, boolean success, ApiResult result) {
        // Errors are only reported; the tiles are left as they are.
        ErrorDisplay.handle(LogUtils.getLogger(getClass()), result);
    }
}

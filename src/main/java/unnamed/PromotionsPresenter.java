/*
 * Builds promotion items from the promotions the player may see and tells the view where the
 * selected promotion sits. Tile taps come in as tracking events and go to a
 * PromotionActionHandler, which is attached and detached along with this presenter's view and
 * whose source setSelectedPromotion sets.
 */
package unnamed;

import com.zaltanor.androidnative.enums.AuthScreenReferrer;
import com.zaltanor.androidnative.enums.PromotionActionTriggerLocation;
import com.zaltanor.androidnative.enums.PromotionBannerLocation;
import com.zaltanor.androidnative.enums.TextPosition;
import com.zaltanor.androidnative.model.api.promotions.Promotion;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the promotions the player may see and follows the action of a tapped promotion.
 */
public class PromotionsPresenter extends DataPresenter<PromotionsContract.View> implements PromotionsContract.Presenter {

    private final PromotionsManager promotionsManager = ServiceLocator.getPromotionsManager();
    private final PromotionActionHandler<PromotionsContract.View> actionHandler = new PromotionActionHandler<>();
    /**
     * -1 matches no promotion, so nothing is selected until setSelectedPromotion is called.
     */
    private int selectedId = -1;

    @Override
    public void setSelectedPromotion(int promotionId, PromotionBannerLocation location) {
        selectedId = promotionId;
        // A menu origin gives the MENU referrer, and every other location gives LOBBY_PROMOTION;
        // the trigger is always the promotions screen.
        AuthScreenReferrer referrer = location == PromotionBannerLocation.MENU
                ? AuthScreenReferrer.MENU : AuthScreenReferrer.LOBBY_PROMOTION;
        actionHandler.setSource(referrer, location, PromotionActionTriggerLocation.PROMOTIONS_SCREEN);
    }

    @Override
    protected void onViewAttached(MvpView view) {
        // The handler is attached first, so an action parked while detached is replayed before the
        // data arrives.
        actionHandler.attachView(getView());
        observe(promotionsManager);
    }

    @Override
    protected void onViewDetached(MvpView view) {
        // Observation stops before the handler loses its view.
        stopObserving(promotionsManager);
        actionHandler.detachView(getView());
    }

    @Override
    public void onDataChanged(Lifecycle source, boolean success) {
        PromotionsContract.View view = getView();
        if (view == null || !success) {
            return;
        }
        List<PromotionItem> items = new ArrayList<>();
        int selectedPosition = -1;
        for (Promotion promotion : promotionsManager.getPromotions()) {
            // The position is the index in the filtered list: with visible ids 5, 9 and 12 and
            // selectedId 9 it is 1, and a promotion hidden for a guest leaves it at -1.
            if (promotion.getId() == selectedId) {
                selectedPosition = items.size();
            }
            TextPosition position = promotion.getTextPosition();
            // Text positions default to BOTTOM, as in the lobby row.
            items.add(new PromotionItem(promotion.getId(), position != null ? position : TextPosition.BOTTOM));
        }
        // An empty list shows the empty state rather than an empty list with no selection.
        if (items.isEmpty()) {
            view.showEmpty();
        } else {
            view.showPromotions(items, selectedPosition);
        }
    }

    /**
     * A tapped tile follows its promotion's action.
     */
    @Override
    public void onEvent(TrackingEvent event) {
        // Other event types are ignored.
        if (event instanceof PromotionActionLaunchAction) {
            actionHandler.handle((PromotionActionLaunchAction) event);
        } else if (event instanceof PromotionLaunchAction) {
            // The promotion is looked up again by id so its action fields can be copied into a new
            // action event.
            Promotion promotion = promotionsManager.getPromotion(((PromotionLaunchAction) event).promotionId);
            if (promotion != null) {
                // Only the type and action text are copied; gameId stays null here.
                PromotionActionLaunchAction action = new PromotionActionLaunchAction();
                action.actionType = promotion.getActionType();
                action.action = promotion.getAction();
                actionHandler.handle(action);
            }
        }
    }
}

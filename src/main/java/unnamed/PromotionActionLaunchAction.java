/*
 * Tracking event for following a promotion's action; its fields are public and are filled in by
 * whoever creates it.
 */
package unnamed;

import com.zaltanor.androidnative.enums.PromotionActionType;

/**
 * Following a promotion's action (play a game, log in, deposit...).
 */
public class PromotionActionLaunchAction implements TrackingEvent {
    /**
     * Chooses the screen in PromotionActionHandler.handle and becomes the tracked action name.
     */
    public PromotionActionType actionType;
    /**
     * The game to launch, for a game action.
     */
    public String gameId;
    /**
     * The action's target as the promotion names it (a game id, a coupon code...).
     */
    public String action;

    @Override
    public EventType getType() {
        return EventType.PROMOTION_ACTION_LAUNCH;
    }
}

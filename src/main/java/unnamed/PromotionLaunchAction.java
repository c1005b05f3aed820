/*
 * Tracking event for opening a promotion whose own action is unset; only the promotion id is
 * carried.
 */
package unnamed;

/**
 * Opening a promotion from its tile.
 */
public class PromotionLaunchAction implements TrackingEvent {
    /**
     * The promotion's id.
     */
    public int promotionId;

    @Override
    public EventType getType() {
        return EventType.PROMOTION_LAUNCH;
    }
}

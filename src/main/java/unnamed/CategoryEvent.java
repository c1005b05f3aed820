/*
 * Tracking event that carries public category and position fields and always reports
 * CATEGORY_OPEN.
 */
package unnamed;

public class CategoryEvent implements TrackingEvent {
    public String category;
    public int position;

    @Override
    public EventType getType() {
        return EventType.CATEGORY_OPEN;
    }
}

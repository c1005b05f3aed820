/*
 * Tracking event for the lobby filter: callers set state, then post sends the FILTER type with the
 * state's name through the shared event tracker.
 */
package unnamed;

/**
 * A change of the lobby's game filter.
 */
public class FilterEvent implements TrackingEvent {
    public State state;

    public enum State {
        CLEARED
    }

    @Override
    public EventType getType() {
        return EventType.FILTER;
    }

    /**
     * Sends the event to the tracker.
     */
    public void post() {
        // String.valueOf sends an unset state as the text "null" rather than throwing.
        ServiceLocator.getEventTracker().track(getType(), String.valueOf(state));
    }
}

/*
 * Tracking event sent through post(), reporting a request id and whether the wait has started or
 * ended.
 */
package unnamed;

/**
 * The start or end of a wait for a request (such as a log-in) the user sees.
 */
public class LoadingEvent implements TrackingEvent {
    public String requestId;
    public boolean loading;

    @Override
    public EventType getType() {
        // Reported as LOGIN_SESSION, whatever the request is.
        return EventType.LOGIN_SESSION;
    }

    /**
     * Sends the event to the tracker.
     */
    public void post() {
        ServiceLocator.getEventTracker().track(getType(), requestId, String.valueOf(loading));
    }
}

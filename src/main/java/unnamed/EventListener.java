/*
 * Single callback through which a view's UI events, as TrackingEvent values, reach a listener.
 */
package unnamed;

/**
 * Receives the UI events of a view.
 */
public interface EventListener {
    void onEvent(TrackingEvent event);
}

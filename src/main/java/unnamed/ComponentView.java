/*
 * Extends the MVP view with a tracking-event callback and a hide action.
 */
package unnamed;

public interface ComponentView extends MvpView {
    void onEvent(TrackingEvent event);

    void hide();
}

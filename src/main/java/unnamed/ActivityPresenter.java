/*
 * Events a screen's presenter takes from its activity: tracking and game events, orientation
 * changes, close requests and restarts to the splash screen.
 */
package unnamed;

/**
 * The presenter of a screen; {@link BasePresenter} implements it.
 *
 * @param <V> the view type
 */
public interface ActivityPresenter<V extends MvpView> extends FragmentPresenter<MvpView> {
    void onEvent(TrackingEvent event);

    void onGameEvent(TrackingEvent event);

    void onOrientationChanged(String orientation);

    /**
     * The user or the screen asked to close it; the presenter decides.
     */
    void onFinishRequested();

    void onRestartToSplash();
}

/*
 * Base for presenters that keep one attached view and forward attach and detach to overridable
 * hooks. Tracking, orientation and event callbacks do nothing unless a subclass overrides them.
 * Both finish and restart-to-splash close the screen when the view is an ActivityView.
 */
package unnamed;

/**
 * Base of the presenters. Holds the attached view (null while detached). Attaching calls
 * {@link #onViewAttached}; detaching calls {@link #onViewDetached} while the view is still set.
 */
public abstract class BasePresenter implements ActivityPresenter<MvpView> {

    protected final LogChannel logger = LogUtils.getLogger(getClass());

    private MvpView view;

    @Override
    public void attachView(MvpView view) {
        this.view = view;
        onViewAttached(view);
    }

    @Override
    public void detachView(MvpView view) {
        // A stale detach for a view other than the current one is ignored, so a newer view that
        // has already attached is not cleared.
        if (this.view != view) {
            return;
        }
        onViewDetached(view);
        this.view = null;
    }

    /**
     * @return the attached view, or null while detached
     */
    protected MvpView getView() {
        return view;
    }

    protected void onViewAttached(MvpView view) {
    }

    protected void onViewDetached(MvpView view) {
    }

    /**
     * @return the name under which the screen is tracked, or null for none
     */
    protected String getScreenName() {
        return null;
    }

    @Override
    public void onEvent(TrackingEvent event) {
    }

    @Override
    public void onGameEvent(TrackingEvent event) {
    }

    @Override
    public void onOrientationChanged(String orientation) {
    }

    /**
     * Closes the attached screen.
     */
    @Override
    public void onFinishRequested() {
        // With no view, or a view that isn't an ActivityView, nothing happens.
        if (view instanceof ActivityView) {
            ((ActivityView) view).closeScreen();
        }
    }

    @Override
    public void onRestartToSplash() {
        if (view instanceof ActivityView) {
            ((ActivityView) view).closeScreen();
        }
    }
}

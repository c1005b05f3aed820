/*
 * Base presenter that tracks the screen each time a view attaches and lets subclasses block the
 * back action by overriding isBackEnabled.
 */
package unnamed;

/**
 * The presenter of a screen: each time the screen starts, it is tracked under its screen name, and
 * the back action closes it unless {@link #isBackEnabled} says otherwise.
 */
public abstract class ScreenPresenter extends BasePresenter {

    @Override
    public void attachView(MvpView view) {
        super.attachView(view);
        // Runs after the base attach, so getScreenName and trackers run with the view already
        // attached.
        onStart();
    }

    /**
     * Called each time the screen's view attaches: tracks the screen.
     */
    public void onStart() {
        String name = getScreenName();
        // A screen with no name is not tracked.
        if (name != null) {
            ServiceLocator.getEventTracker().trackScreen(name);
        }
    }

    /**
     * @return whether the back action may close the screen
     */
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    public void onFinishRequested() {
        // Returning false makes the finish request do nothing.
        if (isBackEnabled()) {
            super.onFinishRequested();
        }
    }
}

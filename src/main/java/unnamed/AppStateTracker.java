/*
 * Detects when the app moves between foreground and background, using activity-lifecycle and
 * component callbacks registered on the Application in the constructor. An activity start after a
 * UI-hidden trim, or the first start, restarts the session tracker and then tells listeners about
 * the foreground. A TRIM_MEMORY_UI_HIDDEN trim stops the session and tells them about the
 * background. The inBackground flag links the two paths.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

public class AppStateTracker implements AppStateObserver, Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    private static final LogChannel log = LogUtils.getLogger(AppStateTracker.class);
    /**
     * Static, so it is shared by every tracker and ends at the first activity start any instance
     * sees.
     */
    private static boolean firstStart = true;

    private final ListenerList<AppStateListener> listeners = new ListenerList<>();
    private boolean inBackground = false;
    private SessionTracker sessionTracker;

    public AppStateTracker(Application app) {
        this.sessionTracker = new SessionTracker();
        app.registerActivityLifecycleCallbacks(this);
        app.registerComponentCallbacks(this);
    }

    /**
     * Registers a listener to be notified upon change in application state
     */
    @Override
    public void addListener(AppStateListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Only the first start, or a start after a background signal, counts. Moving between
     * activities while in the foreground notifies no one.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        if (inBackground || firstStart) {
            firstStart = false;
            sessionTracker.start();
            notifyForeground();

            log.debug("Application returned to foreground");
            inBackground = false;
        }
    }

    @Override
    public void onTrimMemory(int level) {
        // Android delivers this level when all of the app's UI is hidden. Other levels are
        // ignored, and a repeated call at this level notifies listeners again.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            sessionTracker.stop();
            notifyBackground();

            log.debug("Application went to background");
            inBackground = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    @Override
    public void onActivityResumed(Activity activity) {}
    @Override
    public void onActivityPaused(Activity activity) {}
    @Override
    public void onActivityStopped(Activity activity) {}
    @Override
    public void onActivityDestroyed(Activity activity) {}
    @Override
    public void onConfigurationChanged(Configuration newConfig) {}
    @Override
    public void onLowMemory() { }

    /**
     * Listeners run on the caller's thread with the list lock held. They are called from a
     * snapshot array, so a listener added during the loop is not called this round.
     */
    private void notifyForeground() {
        synchronized (listeners) {
            AppStateListener[] array = listeners.toArray(new AppStateListener[0]);
            for (AppStateListener listener : array) {
                listener.onEnterForeground();
            }
        }
    }

    private void notifyBackground() {
        synchronized (listeners) {
            AppStateListener[] array = listeners.toArray(new AppStateListener[0]);
            for (AppStateListener listener : array) {
                listener.onEnterBackground();
            }
        }
    }
}

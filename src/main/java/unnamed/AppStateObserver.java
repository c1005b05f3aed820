/*
 * Contract for subscribing to the app's moves between foreground and background.
 */
package unnamed;

public interface AppStateObserver {

    void addListener(AppStateListener listener);

    interface AppStateListener {

        void onEnterForeground();

        void onEnterBackground();
    }
}

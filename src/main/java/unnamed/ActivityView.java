/*
 * Calls a presenter makes on its activity, on top of the loading, error and message views it
 * combines.
 */
package unnamed;

/**
 * The view of a screen (an activity); {@link BaseActivity} implements it.
 */
public interface ActivityView extends MvpView, LoadingView, ErrorView, MessageView {
    void closeScreen();

    void restartToSplash();

    void setBlocking(boolean blocking);

    void openLanguage();

    void showOverlay();
}

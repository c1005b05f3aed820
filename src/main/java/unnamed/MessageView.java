/*
 * Interface for views that show errors in dialogs and short messages.
 */
package unnamed;

/**
 * A view that shows messages and error dialogs.
 */
public interface MessageView extends MvpView {
    void showDialog(ApiError error);

    void showMessage(String text);

    void hideMessage();
}

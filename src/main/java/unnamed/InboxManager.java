/*
 * Keeps the unread count of one server list for the current player, using the load cycle of
 * BaseLobbyPresenter. The constructor registers with AuthService, so a log-in calls refresh and a
 * request is sent only while logged in. The reply lands in onDataReceived, which stores the count.
 * Log-out or session expiry zeroes the count and marks the data not loaded. The path argument lets
 * a subclass reuse the whole flow for another endpoint.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.user.Inbox;

/**
 * The logged-in player's inbox: how many of its messages are unread. It is asked again on every
 * log-in; a guest has no inbox.
 */
public class InboxManager extends BaseLobbyPresenter<Inbox> implements AuthService.LoginStateListener {

    private final AuthService authService;
    private final String path;
    private int unreadCount;

    public InboxManager(ServiceClient serviceClient, AuthService authService) {
        this(serviceClient, authService, "api/inbox");
    }

    protected InboxManager(ServiceClient serviceClient, AuthService authService, String path) {
        super(serviceClient);
        this.authService = authService;
        this.path = path;
        // Registered in the constructor, so every instance follows log-in changes from the start,
        // including one built through a subclass.
        authService.addLoginStateListener(this);
    }

    @Override
    protected void requestData() {
        // A guest sends no request, so the count keeps its last value, which is 0 after a log-out.
        if (authService.isLoggedIn()) {
            // This presenter is passed as the request's callback.
            getServiceClient().execute(new InboxRequest(path, this));
        }
    }

    @Override
    protected void onDataReceived(Inbox result) {
        unreadCount = result.getUnread();
    }

    /**
     * @return the unread messages of the logged-in player, 0 for a guest
     */
    public int getUnreadCount() {
        // ensureLoaded is called first, and then the value stored at that moment is returned.
        ensureLoaded();
        return unreadCount;
    }

    @Override
    public void onLoginStateChanged(AuthService.LoginState state) {
        if (state.isLoggedIn()) {
            refresh();
        } else if (state == AuthService.LoginState.NOT_LOGGED_IN || state == AuthService.LoginState.SESSION_EXPIRED) {
            // Only these two states clear the count; any other state that isn't logged in leaves
            // it as it is.
            unreadCount = 0;
            // Marked not loaded, so the stale count isn't treated as current data.
            setLoaded(false);
        }
    }
}

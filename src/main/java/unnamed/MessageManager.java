package unnamed;

import com.zaltanor.androidnative.model.api.user.Messages;

/**
 * The logged-in player's promo messages: how many are unread. It is asked again on every
 * log-in; a guest has none.
 */
public class MessageManager extends BaseLobbyPresenter<Messages> implements AuthService.LoginStateListener {

    private final AuthService authService;
    private int unreadCount;

    public MessageManager(ServiceClient serviceClient, AuthService authService) {
        super(serviceClient);
        this.authService = authService;
        authService.addLoginStateListener(this);
    }

    @Override
    protected void fetch() {
        if (authService.isLoggedIn()) {
            getServiceClient().execute(new MessagesRequest(this));
        }
    }

    @Override
    protected void load(Messages result) {
        unreadCount = result.getUnread();
    }

    /**
     * @return the unread promo messages of the logged-in player, 0 for a guest
     */
    public int getUnreadCount() {
        ensureLoaded();
        return unreadCount;
    }

    @Override
    public void onLoginStateChanged(AuthService.LoginState state) {
        if (state.isLoggedIn()) {
            refresh();
        } else if (state == AuthService.LoginState.NOT_LOGGED_IN || state == AuthService.LoginState.SESSION_EXPIRED) {
            unreadCount = 0;
            setLoaded(false);
        }
    }
}

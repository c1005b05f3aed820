/*
 * Reuses InboxManager's whole load and log-in flow, pointed at the api/messages path.
 */
package unnamed;

/**
 * The logged-in player's promo messages: how many are unread. It is asked again on every
 * log-in; a guest has none.
 */
public class MessageManager extends InboxManager {

    public MessageManager(ServiceClient serviceClient, AuthService authService) {
        super(serviceClient, authService, "api/messages");
    }
}

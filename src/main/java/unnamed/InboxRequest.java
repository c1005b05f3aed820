package unnamed;

import com.zaltanor.androidnative.model.api.user.Inbox;

/**
 * Asks for the count of unread inbox messages.
 */
public class InboxRequest extends CommandRequest<Inbox> {
    public InboxRequest(Callback<Inbox> callback) {
        super("api/inbox", Inbox.class, callback);
    }
}

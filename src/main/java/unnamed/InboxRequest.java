/*
 * Wraps a CommandRequest that parses the reply at the given path into an Inbox and passes it to
 * the callback.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.user.Inbox;

/**
 * Asks for a count of unread messages: the inbox's (api/inbox) or the promotion messages'
 * (api/messages).
 */
public class InboxRequest extends CommandRequest<Inbox> {
    public InboxRequest(String path, Callback<Inbox> callback) {
        super(path, Inbox.class, callback);
    }
}

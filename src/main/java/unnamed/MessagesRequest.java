package unnamed;

import com.zaltanor.androidnative.model.api.user.Messages;

/**
 * Asks for the count of unread promotion messages.
 */
public class MessagesRequest extends CommandRequest<Messages> {
    public MessagesRequest(Callback<Messages> callback) {
        super("api/messages", Messages.class, callback);
    }
}

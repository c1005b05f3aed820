/*
 * Command with no body fields of its own; the reply is parsed as a plain Object.
 */
package unnamed;

/**
 * Ends the player's session.
 */
public class LogoutRequest extends CommandRequest<Object> {
    public LogoutRequest(Callback<Object> callback) {
        super("api/logout", Object.class, callback);
    }
}

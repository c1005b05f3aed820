/*
 * Adds nothing to Request; subclasses extend it to mark requests made for the logged-in player.
 */
package unnamed;

/**
 * A request acting for the logged-in player; the server refuses it without a valid session.
 *
 * @param <T> the result type
 */
public abstract class CommandRequest<T> extends Request<T> {
    protected CommandRequest(String path, Class<T> resultType, Callback<T> callback) {
        super(path, resultType, callback);
    }
}

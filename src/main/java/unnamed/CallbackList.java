package unnamed;

import java.util.ArrayList;

/**
 * Callbacks waiting for one result. Callers synchronize on it and iterate over a toArray snapshot.
 */
public class CallbackList<T> extends ArrayList<T> {
}

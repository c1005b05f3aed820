package unnamed;

import java.util.ArrayList;

/**
 * Listeners of a model. Callers synchronize on it and iterate over a toArray snapshot.
 */
public class ListenerList<T> extends ArrayList<T> {
}

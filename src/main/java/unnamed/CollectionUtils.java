/*
 * Tests membership without a null check at the call site; a null collection always gives false.
 */
package unnamed;

import java.util.Collection;

/**
 * Collections.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /**
     * @return whether the collection (which may be null) holds the item
     */
    public static <T> boolean contains(Collection<T> collection, T item) {
        return collection != null && collection.contains(item);
    }
}

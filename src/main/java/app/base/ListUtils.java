/*
 * Emptiness check that treats a null collection as empty.
 */
package app.base;

import java.util.Collection;

public final class ListUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}

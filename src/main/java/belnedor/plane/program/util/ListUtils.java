/*
 * Emptiness checks for lists passed as Object, where null counts as empty.
 */
package belnedor.plane.program.util;

import java.util.List;

public class ListUtils {
    public static boolean isEmpty(Object list) {
        // A non-null argument that is not a List throws ClassCastException.
        return list == null || List.class.cast(list).isEmpty();
    }

    public static boolean isNotEmpty(Object list) {
        return !isEmpty(list);
    }
}

/*
 * Null-safe check that a string is neither null nor of zero length.
 */
package belnedor.plane.program.util;

public class StringUtils {
    /**
     * null 与空字符串都视为空
     */
    public static boolean isNotEmpty(String str) {
        return str != null && !str.isEmpty();
    }
}

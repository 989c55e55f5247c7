/*
 * Null-safe blank check: it is true for null, empty, or trim-only text such as "\t ", and false
 * otherwise.
 */
package util;

public class StringUtils {
    public static boolean isBlank(CharSequence sequence) {
        return sequence == null ||
                sequence.toString().trim().isEmpty();
    }
}

/*
 * Null-safe emptiness tests. A Long of 0 counts as empty, so a zero id is treated the same as a
 * missing one.
 */
package org.telegram.messenger.misc;

public class EmptyChecker {
    /**
     * A number is empty when it is null or 0.
     */
    public static boolean isEmpty(Long number) {
        return number == null || number == 0;
    }

    /**
     * A text is empty when it is null or "".
     */
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}

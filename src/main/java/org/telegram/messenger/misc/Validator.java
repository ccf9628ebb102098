/*
 * Checks that a number and a text are both non-empty according to EmptyChecker.
 */
package org.telegram.messenger.misc;

public class Validator {
    public static boolean bothNotEmpty(Long number, String text) {
        return !EmptyChecker.isEmpty(number) && !EmptyChecker.isEmpty(text);
    }
}

/*
 * Throws IllegalArgumentException when a condition is false, formatting the message with
 * String.format from the given value or arguments. The message is formatted only on failure, so a
 * passing check builds no string.
 */
package com.lannonex.assassin.util;

public class Validations {
    /**
     * The primitive overloads avoid building a varargs array and boxing values on each passing
     * call.
     */
    public static void requireTrue(boolean expression, String message, long value) {
        if (!expression) {
            throw new IllegalArgumentException(String.format(message, value));
        }
    }

    public static void requireTrue(boolean expression, String message, double value) {
        if (!expression) {
            throw new IllegalArgumentException(String.format(message, value));
        }
    }

    public static void requireTrue(boolean expression, String message, Object... params) {
        if (!expression) {
            throw new IllegalArgumentException(String.format(message, params));
        }
    }

    public static void requireTrue(boolean expression) {
        if (!expression) {
            // Without a message, a fixed text is used.
            throw new IllegalArgumentException("The validated expression is false");
        }
    }
}

package com.lannonex.assassin.util;

public class Preconditions {


    /**
     * Ensures the truth of an expression involving one or more parameters to the calling method.
     *
     * <pre> {@code
     * if (index < 0) {
     *    throw new IllegalArgumentException("index can not < 0");
     * }
     * if (index > size) {
     *    throw new IllegalArgumentException("index can not > size");
     * }
     * }</pre>
     *
     * @param expression a boolean expression
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException("The validated expression is false");
        }
    }


    /**
     * Ensures the truth of an expression involving one or more parameters to the calling method.
     *
     * @param expression   a boolean expression
     * @param errorMessage the format of the exception message to use if the check fails
     * @param value        the long value to format into the msg
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void checkArgument(boolean expression, String errorMessage, long value) {
        if (!expression) {
            throw new IllegalArgumentException(String.format(errorMessage, value));
        }
    }

    /**
     * @param expression   a boolean expression
     * @param errorMessage the format of the exception message to use if the check fails
     * @param value        the double value to format into the msg
     */
    public static void checkArgument(boolean expression, String errorMessage, double value) {
        if (!expression) {
            throw new IllegalArgumentException(String.format(errorMessage, value));
        }
    }

    /**
     * Ensures the truth of an expression involving one or more parameters to the calling method.
     * <p>
     * <pre> {@code
     * if (index < 0) {
     *    throw new IllegalArgumentException("index:" + index + "can not < 0");
     * }
     * if (index > size) {
     *    throw new IllegalArgumentException("index:" + index + "can not > size");
     * }
     * }</pre>
     *
     * @param expression   a boolean expression
     * @param errorMessage the format of the exception message to use if the check fails
     * @param objects      the arguments to format into the msg
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void checkArgument(boolean expression, String errorMessage, Object... objects) {
        if (!expression) {
            throw new IllegalArgumentException(String.format(errorMessage, objects));
        }
    }
}

/*
 * Gives a non-null text for any throwable, falling back to its class name.
 */
package com.sylerel.medical.app.utils;

public final class ExceptionUtils {

    private ExceptionUtils() {
    }

    /**
     * The exception's message, or its class name when it has none.
     */
    public static String getMessage(Throwable e) {
        String message = e.getMessage();
        // For example, new IllegalStateException() with no message gives
        // "java.lang.IllegalStateException".
        return message != null ? message : e.getClass().getName();
    }
}

/*
 * Thin static wrappers over android.util.Log that take the message as a Supplier, with an overload
 * of e that also logs a throwable's stack trace.
 */
package com.sylerel.medical.app.utils;

import java.util.function.Supplier;

/**
 * Forwards to android.util.Log; the message is built only when the call is made.
 */
public final class Log {

    private Log() {
    }

    public static void d(String tag, Supplier<String> message) {
        // The supplier is evaluated once on every call, whatever the log level.
        android.util.Log.d(tag, message.get());
    }

    public static void w(String tag, Supplier<String> message) {
        android.util.Log.w(tag, message.get());
    }

    public static void e(String tag, Supplier<String> message) {
        android.util.Log.e(tag, message.get());
    }

    public static void e(String tag, Throwable throwable, Supplier<String> message) {
        android.util.Log.e(tag, message.get(), throwable);
    }
}

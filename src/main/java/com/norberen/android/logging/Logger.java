/*
 * Every logging method goes through log, which compares the message's level with the static level
 * field. Messages that pass are handed to Log.println with the matching Android priority. The
 * level starts at VERBOSE, so everything is written until setLevel raises it.
 */
package com.norberen.android.logging;

import android.util.Log;

/**
 * Static front for android.util.Log that writes only what the set level lets through.
 */
public final class Logger {

    public enum Level {
        VERBOSE(Log.VERBOSE),
        DEBUG(Log.DEBUG),
        INFO(Log.INFO),
        WARN(Log.WARN),
        ERROR(Log.ERROR);

        private final int priority;

        Level(final int priority) {
            this.priority = priority;
        }
    }

    private static Level level = Level.VERBOSE;

    private Logger() {
    }

    /**
     * Changes the filter for all callers at once.
     */
    public static void setLevel(final Level level) {
        Logger.level = level;
    }

    public static void v(final String tag, final String message) {
        log(Level.VERBOSE, tag, message);
    }

    public static void d(final String tag, final String message) {
        log(Level.DEBUG, tag, message);
    }

    public static void i(final String tag, final String message) {
        log(Level.INFO, tag, message);
    }

    public static void w(final String tag, final String message) {
        log(Level.WARN, tag, message);
    }

    public static void e(final String tag, final String message) {
        log(Level.ERROR, tag, message);
    }

    public static void e(final String tag, final String message, final Throwable throwable) {
        // The stack trace comes after a newline in the same message, so it is filtered at ERROR
        // level like the message itself.
        log(Level.ERROR, tag, message + '\n' + Log.getStackTraceString(throwable));
    }

    private static void log(final Level messageLevel, final String tag, final String message) {
        // The check uses the order of the enum constants. With the level at WARN, a DEBUG message
        // (position 1 against 3) is dropped and an ERROR one (4) is written.
        if (messageLevel.compareTo(level) >= 0) {
            Log.println(messageLevel.priority, tag, message);
        }
    }
}

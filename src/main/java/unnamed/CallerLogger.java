/*
 * Wraps android.util.Log so each line is prefixed with the calling file, line and method, read
 * from the current thread's stack trace. All six methods do nothing until the public static
 * enabled flag is set true. Each one builds the same prefix and then calls the matching Log level.
 */
package unnamed;

import android.util.Log;

/**
 * This class is for logging.
 */
public class CallerLogger {
    /**
     * False by default, so every method here does nothing until this is set.
     */
    public static boolean enabled = false;

    public static void error(String tag, String message) {
        if (!enabled) {
            return;
        }

        // Index 3 skips the stack-trace frames and this method's own frame, so the direct caller
        // is reported. Calling through another helper would report that helper instead.
        final int position = 3;
        // getStackTrace builds a whole array on each call, so the enabled check before it keeps
        // disabled logging cheap.
        final StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        final StackTraceElement caller = stackTraceElements[position];
        // For example "ReplyFragment.java(120) onClick" is placed before the message.
        final String pos = caller.getFileName() + "(" + caller.getLineNumber() + ") " + caller.getMethodName();
        // The tag is passed unchanged; only the message gets the caller prefix.
        Log.e(tag, pos + ": " + message);
    }

    /**
     * Uses the same prefix as the two-argument error; the throwable goes to Log.e, so its stack
     * trace is printed after the message.
     */
    public static void error(String tag, String message, Throwable throwable) {
        if (!enabled) {
            return;
        }

        // Still 3: the extra parameter adds no stack frame, so the direct caller sits at the same
        // depth.
        final int position = 3;
        final StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        final StackTraceElement caller = stackTraceElements[position];
        final String pos = caller.getFileName() + "(" + caller.getLineNumber() + ") " + caller.getMethodName();
        Log.e(tag, pos + ": " + message, throwable);
    }

    public static void warn(String tag, String message) {
        if (!enabled) {
            return;
        }

        final int position = 3;
        final StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        final StackTraceElement caller = stackTraceElements[position];
        final String pos = caller.getFileName() + "(" + caller.getLineNumber() + ") " + caller.getMethodName();
        Log.w(tag, pos + ": " + message);
    }

    public static void info(String tag, String message) {
        if (!enabled) {
            return;
        }

        final int position = 3;
        final StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        final StackTraceElement caller = stackTraceElements[position];
        final String pos = caller.getFileName() + "(" + caller.getLineNumber() + ") " + caller.getMethodName();
        Log.i(tag, pos + ": " + message);
    }

    public static void debug(String tag, String message) {
        if (!enabled) {
            return;
        }

        final int position = 3;
        final StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        final StackTraceElement caller = stackTraceElements[position];
        final String pos = caller.getFileName() + "(" + caller.getLineNumber() + ") " + caller.getMethodName();
        Log.d(tag, pos + ": " + message);
    }

    /**
     * Verbose and debug lines take the same path; whether they are shown depends on the device's
     * log level, not on this class.
     */
    public static void verbose(String tag, String message) {
        if (!enabled) {
            return;
        }

        final int position = 3;
        final StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        final StackTraceElement caller = stackTraceElements[position];
        final String pos = caller.getFileName() + "(" + caller.getLineNumber() + ") " + caller.getMethodName();
        Log.v(tag, pos + ": " + message);
    }
}

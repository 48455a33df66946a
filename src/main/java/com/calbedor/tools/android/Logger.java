package com.calbedor.tools.android;

import android.util.Log;

/**
 * The app's one logger. Each message goes to the Android log and to the registered LogCallback as
 * "tag: message".
 */
public final class Logger {

	/** The tag for messages that name none (logError, ErrorReporter). */
	public static String tag = "Logger";

	/** When false, debug(tag, message) writes nothing. */
	public static boolean debug;

	private static volatile LogCallback callback;

	private Logger() {
	}

	/** Registers the callback that gets each message from now on (null: none). */
	public static void setCallback(LogCallback logCallback) {
		callback = logCallback;
	}

	public static void log(String tag, String message) {
		String text = String.valueOf(message);
		Log.i(tag, text);
		LogCallback current = callback;
		if (current != null) {
			current.onLog(tag + ": " + text);
		}
	}

	/** Logs only while the debug flag is on. */
	public static void debug(String tag, String message) {
		if (debug) {
			log(tag, message);
		}
	}

	/** Logs that an error was caught, naming the method that caught it. */
	public static void logError() {
		StackTraceElement[] trace = new Throwable().getStackTrace();
		log(tag, "error in " + (trace.length > 1 ? trace[1].toString() : "unknown"));
	}
}

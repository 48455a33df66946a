/*
 * Each call opens the named file through the Context again and reads or writes one key. Setters
 * use commit, which writes synchronously, so the value is stored when they return.
 */
package com.calbedor.tools.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values in a named private preferences file. A number never stored reads -1, a flag never stored
 * false.
 */
public final class SharePreferenceHelper {

	private SharePreferenceHelper() {
	}

	/**
	 * MODE_PRIVATE keeps the file readable only by this app's user id.
	 */
	private static SharedPreferences open(Context context, String file) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	/** Whether the file holds any value. */
	public static boolean hasSharepreference(Context context, String file) {
		// A file that was never written has an empty map, so this gives false for it.
		return !open(context, file).getAll().isEmpty();
	}

	public static int getSharepreferenceInt(Context context, String file, String key) {
		// A stored -1 reads the same as a missing key, so callers can't tell the two apart.
		return open(context, file).getInt(key, -1);
	}

	public static void setSharepreferenceInt(Context context, String file, String key, int value) {
		// commit's boolean result is dropped, so a failed write goes unnoticed here.
		open(context, file).edit().putInt(key, value).commit();
	}

	public static long getSharepreferenceLong(Context context, String file, String key) {
		return open(context, file).getLong(key, -1);
	}

	public static void setSharepreferenceLong(Context context, String file, String key, long value) {
		open(context, file).edit().putLong(key, value).commit();
	}

	public static boolean getSharepreferenceBoolean(Context context, String file, String key) {
		// A missing key and a stored false both read false.
		return open(context, file).getBoolean(key, false);
	}

	public static void setSharepreferenceBoolean(Context context, String file, String key,
			boolean value) {
		open(context, file).edit().putBoolean(key, value).commit();
	}

	public static String getSharepreferenceString(Context context, String file, String key,
			String fallback) {
		// fallback comes back only when the key is absent. A value stored under the key with
		// another type makes getString throw ClassCastException.
		return open(context, file).getString(key, fallback);
	}

	public static void setSharepreferenceString(Context context, String file, String key,
			String value) {
		open(context, file).edit().putString(key, value).commit();
	}
}

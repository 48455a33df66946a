package com.calbedor.tools;

/** Another name for {@link Convert}. */
public final class ConvertUtils {

	private ConvertUtils() {
	}

	public static int toInteger(String text, int fallback) {
		return Convert.toInt(text, fallback);
	}
}

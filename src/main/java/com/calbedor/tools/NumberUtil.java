package com.calbedor.tools;

/** Another name for {@link Convert}. */
public final class NumberUtil {

	private NumberUtil() {
	}

	public static int parseInt(String text, int fallback) {
		return Convert.toInt(text, fallback);
	}
}

package com.calbedor.tools;

/** Another name for {@link StringHelper}. */
public final class StringFormatter {

	private StringFormatter() {
	}

	public static String format(String pattern, Object... args) {
		return StringHelper.format(pattern, args);
	}
}

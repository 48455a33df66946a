package com.calbedor.tools;

/**
 * Number parsing with a fallback.
 */
public final class Convert {

	private Convert() {
	}

	/** The whole number in text (spaces around it allowed), or fallback when it is none. */
	public static int toInt(String text, int fallback) {
		if (text == null) {
			return fallback;
		}
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}

package com.calbedor.tools;

/** Another name for {@link FileNames}. */
public final class NameUtils {

	private NameUtils() {
	}

	public static String toFileName(String url) {
		return FileNames.encode(url);
	}
}

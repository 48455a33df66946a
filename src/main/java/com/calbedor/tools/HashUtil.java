package com.calbedor.tools;

/** Another name for {@link FileNames}. */
public final class HashUtil {

	private HashUtil() {
	}

	public static String hash(String url) {
		return FileNames.encode(url);
	}
}

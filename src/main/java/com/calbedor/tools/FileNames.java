package com.calbedor.tools;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The cache file name for a URL: the MD5 of its UTF-8 bytes in lower-case hex. The cover writer
 * (PicLoadTask) and the readers all name covers here, so a cover is found under the name it was
 * saved with.
 */
public final class FileNames {

	private FileNames() {
	}

	public static String encode(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			StringBuilder name = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {
				name.append(Character.forDigit((digest[i] >> 4) & 0xf, 16));
				name.append(Character.forDigit(digest[i] & 0xf, 16));
			}
			return name.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}

package com.calbedor.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;

public final class BitmapHelper {

	private BitmapHelper() {
	}

	/**
	 * The picture in the local file source when it exists. Otherwise, with a cacheFile and a URL as
	 * source, downloads source into cacheFile and decodes that. Null when there is no picture; a
	 * download that is not a picture is deleted again.
	 */
	public static Bitmap load(String source, String cacheFile) {
		if (new File(source).isFile()) {
			return BitmapFactory.decodeFile(source);
		}
		if (cacheFile == null || !HttpUtility.isUrl(source)) {
			return null;
		}
		try {
			CacheCleaner.saveStream(HttpUtility.httpGetInputStream(source), cacheFile);
		} catch (IOException e) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(cacheFile);
		if (bitmap == null) {
			new File(cacheFile).delete();
		}
		return bitmap;
	}
}

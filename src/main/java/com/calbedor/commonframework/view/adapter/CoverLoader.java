package com.calbedor.commonframework.view.adapter;

import android.os.Handler;
import android.os.Looper;

import com.calbedor.tools.BitmapHelper;

/**
 * Downloads one cover into the adapter's cache, then has the adapter bind its rows again on the
 * main thread, which shows the cached file. A failed download leaves the rows as they are.
 */
final class CoverLoader implements Runnable {

	private final ECFSimpleAdapter adapter;
	private final String url;
	private final String cacheFile;

	CoverLoader(ECFSimpleAdapter adapter, String url, String cacheFile) {
		this.adapter = adapter;
		this.url = url;
		this.cacheFile = cacheFile;
	}

	@Override
	public void run() {
		boolean loaded;
		try {
			loaded = BitmapHelper.load(url, cacheFile) != null;
		} finally {
			synchronized (ECFSimpleAdapter.loading) {
				ECFSimpleAdapter.loading.remove(url);
			}
		}
		if (loaded) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					adapter.notifyDataSetChanged();
				}
			});
		}
	}
}

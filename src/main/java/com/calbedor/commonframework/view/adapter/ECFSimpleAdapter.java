package com.calbedor.commonframework.view.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.calbedor.tools.FileNames;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.PicLoadTask;

/**
 * A SimpleAdapter whose image views take cover URLs: a cover is shown from imageCacheDir
 * (imageCacheDir + FileNames.encode(url) + ".pic", where PicLoadTask keeps covers) or loaded
 * into it by PicLoadTask in the background, after which the list is bound again. With an
 * imageCacheDir of "" image views show nothing. After a row is bound, bindItemView gets the row
 * and its item.
 */
public class ECFSimpleAdapter extends SimpleAdapter {

	/** URLs being downloaded, so that rows bound twice start one download. Main thread only. */
	private static final Set loading = new HashSet();

	public Context context;
	private final String imageCacheDir;

	public ECFSimpleAdapter(Context context, List data, int resource, String[] from, int[] to, String imageCacheDir) {
		super(context, data, resource, from, to);
		this.context = context;
		this.imageCacheDir = imageCacheDir;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		bindItemView(view, getItem(position));
		return view;
	}

	/**
	 * Called after each row is bound, with the row's map; subclasses add their own listeners.
	 * This base class leaves the row as bound.
	 */
	public void bindItemView(View view, Object item) {
	}

	@Override
	public void setViewImage(ImageView view, String url) {
		String cacheFile = imageCacheDir + FileNames.encode(url) + ".pic";
		if (imageCacheDir.length() > 0 && new File(cacheFile).exists()) {
			view.setImageBitmap(BitmapFactory.decodeFile(cacheFile));
			return;
		}
		view.setImageDrawable(null);
		if (imageCacheDir.length() > 0 && url.length() > 0) {
			if (!loading.add(url))
				return;
			Thread thread = new Thread(new PicLoadTask(context, new CoverHandler(url), url));
			thread.setDaemon(true);
			thread.start();
		}
	}

	/**
	 * PicLoadTask's answer: 0 the cover is cached, and the rows are bound again to show it; a failed
	 * download leaves them as they are.
	 */
	private final class CoverHandler extends Handler {
		private final String url;

		CoverHandler(String url) {
			super(Looper.getMainLooper());
			this.url = url;
		}

		@Override
		public void handleMessage(Message msg) {
			loading.remove(url);
			if (msg.what == 0)
				notifyDataSetChanged();
		}
	}
}

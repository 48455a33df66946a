/*
 * Loads a bitmap for a URL, trying the cache file first and then the URL. It sends the bitmap with
 * what 0, or what 1 when neither yields one.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.calbedor.tools.BitmapHelper;
import com.calbedor.tools.FileNames;
import com.calbedor.tools.android.HandlerTask;

public final class PicLoadTask extends HandlerTask {
	String url = null;
	private Context context;
	
	public PicLoadTask(Context cont,Handler disp, String url) {
		super(disp);
		this.url = url;
		this.context =cont;
	}

	@Override
	public void run() {
		// The cache name is the encoded URL plus ".pic", the suffix CacheClearTask trims by.
		String key = new StringBuilder(String.valueOf(AppPaths.cachePath)).append(FileNames.encode(url)).append(".pic").toString();
		Bitmap bitmap=BitmapHelper.load(key, null);
		if(bitmap!=null)
		{
			this.sendMessage(0, bitmap);
		}else{		
			try {
				bitmap =BitmapHelper.load(url, key);    
		        if (bitmap != null) {
		            this.sendMessage(0, bitmap);
		            return;
		        }
			} catch (Exception e) {
			}
			this.sendMessage(1, null);
		}
		
	}
}

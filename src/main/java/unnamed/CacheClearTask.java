/*
 * When the autodeletecache preference is on, trims cached ".pic" files to AppConstants.cacheLimit.
 * It then notifies the handler with what 0.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.calbedor.tools.CacheCleaner;
import com.calbedor.tools.android.HandlerTask;
import com.calbedor.tools.android.SharePreferenceHelper;

public final class CacheClearTask extends HandlerTask {
	private Context context=null;
	
	public CacheClearTask(Context context,Handler handler) {
		super(handler);
		this.context=context;
	}
	
	@Override
	public void run() {
		//get value from preference ,if autodelete is true ,then clean cache
		try
		{
			boolean autoDelete = SharePreferenceHelper.getSharepreferenceBoolean(context, 
					"com.calbedor.esbook2012_preferences",
					"autodeletecache");
			
			if(autoDelete){
				//delete cache
				if(AppPaths.cachePath!=null)
					CacheCleaner.clearCache(AppPaths.cachePath, AppConstants.cacheLimit, ".pic");
			}
		}catch(Exception ex)
		{
		}
		
		// Sent on every path, even after a swallowed exception, so it signals completion rather
		// than success.
		this.sendMessage( 0, null);
		

	}
}

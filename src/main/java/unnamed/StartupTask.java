/*
 * Startup step that throws StorageUnavailableException when external storage isn't mounted. Unless
 * told to skip, it throws NetworkUnavailableException when a public page can't be reached. It then
 * runs the base startup and prepares the books directory. On low-memory devices it turns off the
 * reading animation.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.calbedor.commonframework.util.StartupThread;
import com.calbedor.tools.CacheCleaner;
import com.calbedor.tools.HttpUtility;
import com.calbedor.tools.android.DeviceInfoProvider;
import com.calbedor.tools.android.SharePreferenceHelper;

public final class StartupTask extends StartupThread {
	
	private boolean skipNetworkCheck = false;
	
	public StartupTask(Context cont, Handler disp, boolean skipNetworkCheck) {
		super(cont, disp);
		this.skipNetworkCheck = skipNetworkCheck;
	}
	
	@Override
	protected void runStartup() throws NetworkUnavailableException,
			StorageUnavailableException {
		
		if ( !Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED ) )
		{
			throw new StorageUnavailableException();
		}
		
		if (skipNetworkCheck == false)
		{
			if (HttpUtility. isNetCodeOk( "http://wap.baidu.com") == false)
			{
				throw new NetworkUnavailableException();
				
			}
		}
		
		// The books directory is built from AppPaths.rootPath, which is read only after the base
		// startup has run.
		super.runStartup();
		
		AppConstants.bookCachePath =AppPaths.rootPath+ "books/";
		CacheCleaner.createDir(AppConstants.bookCachePath);
		
		float memorySize = DeviceInfoProvider.getMemoryInfo().getTotalMemory();
		if (memorySize < 1000)
		{
			// low memory: turn off the reading animation
			if ( !SharePreferenceHelper.hasSharepreference(context, "com.calbedor.esbook2012_preferences"))
			{
				// Written only while the preference file doesn't exist yet, so an existing choice
				// is kept.
				SharePreferenceHelper.setSharepreferenceBoolean(context, "com.calbedor.esbook2012_preferences",
						"read_animation_set",false);
			}
		}
	}

}

package unnamed;

import android.app.Activity;

import com.calbedor.commonframework.util.ActivityManager;

/** Every activity reports its onResume and onPause here, so ActivityManager knows them. */
public final class ActivityTracker {

	private ActivityTracker() {
	}

	public static void activityResumed(Activity activity) {
		ActivityManager.getInstance().activityResumed(activity);
	}

	public static void activityPaused(Activity activity) {
		ActivityManager.getInstance().activityPaused(activity);
	}
}

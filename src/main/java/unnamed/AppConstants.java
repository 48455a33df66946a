package unnamed;

/**
 * App-wide values. The book folder is set by AppPaths.init.
 */
public final class AppConstants {

	private AppConstants() {
	}

	/** Message codes the list tasks send: success carries the answer, failure null. */
	public static final int MSG_SUCCESS = 0;
	public static final int MSG_FAILURE = 1;

	/** Failed loads a list screen retries before giving up. */
	public static final int MAX_RETRIES = 3;

	/** The hot list's three tabs: the server's class ids for the day, week and month lists. */
	public static final int DAY_RECOMMEND_CLASS_ID = 101;
	public static final int WEEK_RECOMMEND_CLASS_ID = 102;
	public static final int MONTH_RECOMMEND_CLASS_ID = 103;

	/** The class whose sub-classes (column.aspx) are the categories tab. */
	public static final int SORT_CLASS_ID = 0;

	/**
	 * The preferences file and key of the "a traced book has new chapters" flag: UpdateCheckTask
	 * sets it, SplashHandler reads and clears it.
	 */
	public static final String PREFS_NAME = "starterset";
	public static final String KEY_HAS_NEW = "hasnew";

	/**
	 * The folder of downloaded chapters (ends with "/"), set by AppPaths.init to AppPaths.rootPath
	 * + "books/", the value StartupTask also gives it.
	 */
	public static String bookCachePath;

	/** Bytes the cached covers (".pic") may take before CacheClearTask trims the oldest. */
	public static final long cacheLimit = 20L * 1024 * 1024;

	public static final String LOG_TAG = "esbook2012";

	/** Whether Logger.debug messages are written (the services copy it to the logger). */
	public static final boolean debug = false;
}

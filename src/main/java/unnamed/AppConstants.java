package unnamed;

/**
 * App-wide values. Names joined to one value are declared from each other; the two book-folder
 * names are set together by AppPaths.init.
 */
public final class AppConstants {

	private AppConstants() {
	}

	/** Message codes the list tasks send: success carries the answer, failure null. */
	public static final int MSG_SUCCESS = 0;
	public static final int messageSuccess = MSG_SUCCESS;
	public static final int MSG_FAILURE = 1;

	/** Failed loads a list screen retries before giving up. */
	public static final int MAX_RETRIES = 3;
	public static final int maxRetries = MAX_RETRIES;
	public static final int MAX_RETRY_COUNT = MAX_RETRIES;

	/** The hot list's three tabs: the server's class ids for the day, week and month lists. */
	public static final int DAY_RECOMMEND_CLASS_ID = 101;
	public static final int WEEK_RECOMMEND_CLASS_ID = 102;
	public static final int MONTH_RECOMMEND_CLASS_ID = 103;
	public static final int HOTLIST_TAB0_CLASS = DAY_RECOMMEND_CLASS_ID;
	public static final int HOTLIST_TAB1_CLASS = WEEK_RECOMMEND_CLASS_ID;
	public static final int HOTLIST_TAB2_CLASS = MONTH_RECOMMEND_CLASS_ID;

	/** The class whose sub-classes (column.aspx) are the categories tab. */
	public static final int SORT_CLASS_ID = 0;

	/**
	 * The preferences file and key of the "a traced book has new chapters" flag: UpdateCheckTask
	 * sets it (STARTERSET/MAINFORCEKEY), SplashHandler reads and clears it (PREFS_NAME/KEY_HAS_NEW).
	 */
	public static final String PREFS_NAME = "starterset";
	public static final String STARTERSET = PREFS_NAME;
	public static final String KEY_HAS_NEW = "hasnew";
	public static final String MAINFORCEKEY = KEY_HAS_NEW;

	/**
	 * The folder of downloaded chapters (ends with "/"). Both names are set together by
	 * AppPaths.init to AppPaths.rootPath + "books/", the value StartupTask also gives
	 * bookCachePath.
	 */
	public static String bookCachePath;
	public static String BOOK_CACHE_DIR;

	/** Bytes the cached covers (".pic") may take before CacheClearTask trims the oldest. */
	public static final long cacheLimit = 20L * 1024 * 1024;

	public static final String LOG_TAG = "esbook2012";

	/** Whether LogUtils.debug messages are written (the services copy it to the logger). */
	public static final boolean debug = false;
}

package unnamed;

/**
 * The app's folders on external storage. Every folder name is set from one root by init, so
 * the names that mean the same folder always hold the same string.
 */
public final class AppPaths {

	private AppPaths() {
	}

	/** The package the running activity or service is in (set by each of them). */
	public static String packageName;

	/** The app folder, without a trailing "/"; rootPath is the same with it. */
	public static String rootDir;
	public static String rootPath;

	/**
	 * The one cover and download cache ("cache/" in the app folder, ending with "/"): picDir and
	 * imageCacheDir are read for covers, cachePath and IMAGE_CACHE_DIR filled, cacheDir and
	 * cachePath emptied; all five hold the same string.
	 */
	public static String cacheDir;
	public static String cachePath;
	public static String picDir;
	public static String imageCacheDir;
	public static String IMAGE_CACHE_DIR;

	/**
	 * Names every folder from root, the app folder (with or without a trailing "/"): rootDir,
	 * rootPath, the cache names above, and AppConstants.bookCachePath / BOOK_CACHE_DIR
	 * (root + "/books/"). It makes no folders.
	 */
	public static synchronized void init(String root) {
		String dir = root.endsWith("/") ? root.substring(0, root.length() - 1) : root;
		String path = dir + "/";
		String cache = path + "cache/";
		String books = path + "books/";
		cacheDir = cache;
		cachePath = cache;
		picDir = cache;
		imageCacheDir = cache;
		IMAGE_CACHE_DIR = cache;
		AppConstants.bookCachePath = books;
		AppConstants.BOOK_CACHE_DIR = books;
		rootPath = path;
		rootDir = dir;
	}
}

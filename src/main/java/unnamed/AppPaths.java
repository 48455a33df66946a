package unnamed;

/**
 * The app's folders on external storage. Every folder name is set from one root by init.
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
	 * The one cover and download cache ("cache/" in the app folder, ending with "/").
	 */
	public static String cachePath;

	/**
	 * Names every folder from root, the app folder (with or without a trailing "/"): rootDir,
	 * rootPath, cachePath, and AppConstants.bookCachePath (root + "/books/"). It makes no folders.
	 */
	public static synchronized void init(String root) {
		String dir = root.endsWith("/") ? root.substring(0, root.length() - 1) : root;
		String path = dir + "/";
		cachePath = path + "cache/";
		AppConstants.bookCachePath = path + "books/";
		rootPath = path;
		rootDir = dir;
	}
}

package com.calbedor.tools;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.AppPaths;

/**
 * File and folder helpers for the app folder on external storage.
 */
public final class CacheCleaner {

	private CacheCleaner() {
	}

	/**
	 * Names every app folder from root (AppPaths.init) and makes the folders the app writes to.
	 */
	public static void init(String root) {
		AppPaths.init(root);
		createDir(AppPaths.rootPath);
		createDir(AppPaths.cachePath);
	}

	public static boolean exists(String path) {
		return new File(path).exists();
	}

	/** Makes the folder and its parents; true when the folder is there afterwards. */
	public static boolean createDir(String path) {
		File dir = new File(path);
		return dir.mkdirs() || dir.isDirectory();
	}

	/** Deletes a file, or a folder when it is empty. */
	public static boolean delete(String path) {
		return delete(path, false);
	}

	/** Deletes a file or folder; with recursive, a folder goes with everything in it. */
	public static boolean delete(String path, boolean recursive) {
		return delete(new File(path), recursive);
	}

	private static boolean delete(File file, boolean recursive) {
		if (recursive && file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (int i = 0; i < children.length; i++) {
					delete(children[i], true);
				}
			}
		}
		return file.delete();
	}

	/**
	 * Deletes the files in dir whose names end with suffix (all when it is null), and with
	 * recursive those in its subfolders too. Folders themselves stay. True when every such file
	 * went (also when there was none).
	 */
	public static boolean deleteFiles(String dir, boolean recursive, String suffix) {
		if (dir == null) {
			return false;
		}
		File[] files = new File(dir).listFiles();
		if (files == null) {
			return true;
		}
		boolean success = true;
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				if (recursive && !deleteFiles(files[i].getPath(), true, suffix)) {
					success = false;
				}
			} else if ((suffix == null || files[i].getName().endsWith(suffix)) && !files[i].delete()) {
				success = false;
			}
		}
		return success;
	}

	/**
	 * When the files in dir whose names end with suffix take more than limit bytes together, deletes
	 * the oldest of them until the rest fit within limit.
	 */
	public static void clearCache(String dir, long limit, final String suffix) {
		File[] files = new File(dir).listFiles(new FileFilter() {
			@Override
			public boolean accept(File file) {
				return file.isFile() && file.getName().endsWith(suffix);
			}
		});
		if (files == null) {
			return;
		}
		long total = 0;
		for (int i = 0; i < files.length; i++) {
			total += files[i].length();
		}
		if (total <= limit) {
			return;
		}
		List sorted = new ArrayList(Arrays.asList(files));
		Collections.sort(sorted, new Comparator() {
			@Override
			public int compare(Object a, Object b) {
				long first = ((File) a).lastModified();
				long second = ((File) b).lastModified();
				return first < second ? -1 : (first == second ? 0 : 1);
			}
		});
		for (int i = 0; i < sorted.size() && total > limit; i++) {
			File file = (File) sorted.get(i);
			long size = file.length();
			if (file.delete()) {
				total -= size;
			}
		}
	}

	/** The file's text in charset (UTF-8 when none is given), or "" when it can't be read. */
	public static String readFile(String path, String charset) {
		if (charset == null || charset.length() == 0) {
			charset = "UTF-8";
		}
		try {
			return readAll(new FileInputStream(path), charset);
		} catch (IOException e) {
			return "";
		}
	}

	/** Everything in in as text in charset; in is closed. */
	static String readAll(InputStream in, String charset) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			copyStream(in, bytes);
			return new String(bytes.toByteArray(), charset);
		} finally {
			close(in);
		}
	}

	/** Writes text to path in UTF-8, replacing what was there and making missing folders. */
	public static void writeText(String text, String path) throws IOException {
		OutputStream out = openForWrite(path);
		try {
			out.write(text.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	/** Writes everything in from to path and closes in; a half-written file is deleted. */
	public static void saveStream(InputStream in, String path) throws IOException {
		try {
			OutputStream out = openForWrite(path);
			try {
				copyStream(in, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			new File(path).delete();
			throw e;
		} finally {
			close(in);
		}
	}

	/** Copies the app asset assetName to path. */
	public static void copy(Context context, String assetName, String path) throws IOException {
		saveStream(context.getAssets().open(assetName), path);
	}

	private static OutputStream openForWrite(String path) throws IOException {
		File parent = new File(path).getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		return new FileOutputStream(path);
	}

	private static void copyStream(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
	}

	private static void close(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}
}

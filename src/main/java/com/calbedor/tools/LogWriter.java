package com.calbedor.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import unnamed.AppPaths;

/**
 * Appends lines to log.txt in the app folder AppPaths names at the time of writing. init() makes
 * the writer once the app folder is known (instance stays null before that, and write does nothing).
 */
public final class LogWriter {

	public static LogWriter instance;

	private LogWriter() {
	}

	public static synchronized void init() {
		if (AppPaths.rootPath != null) {
			instance = new LogWriter();
		}
	}

	/** Appends line and a line break in UTF-8; a line that can't be written is dropped. */
	public static synchronized void write(String line) {
		if (instance == null) {
			return;
		}
		try {
			OutputStream out = new FileOutputStream(new File(AppPaths.rootPath, "log.txt"), true);
			try {
				out.write((line + "\n").getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
		}
	}
}

package com.calbedor.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import unnamed.AppPaths;

/**
 * Appends lines to log.txt in the app folder. init() makes the writer once the app folder is
 * known (instance stays null before that, and write does nothing).
 */
public final class LogWriter {

	public static LogWriter instance;

	private final File file;

	private LogWriter(File file) {
		this.file = file;
	}

	public static synchronized void init() {
		if (AppPaths.rootPath != null) {
			instance = new LogWriter(new File(AppPaths.rootPath, "log.txt"));
		}
	}

	/** Appends line and a line break in UTF-8; a line that can't be written is dropped. */
	public static synchronized void write(String line) {
		if (instance == null) {
			return;
		}
		try {
			OutputStream out = new FileOutputStream(instance.file, true);
			try {
				out.write((line + "\n").getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
		}
	}
}

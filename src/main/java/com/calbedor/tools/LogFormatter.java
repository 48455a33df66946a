package com.calbedor.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class LogFormatter {

	private LogFormatter() {
	}

	/** One log line: the time, then prefix, separator and message. */
	public static String format(String prefix, String separator, String message) {
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		return new StringBuilder(time).append(' ').append(prefix).append(separator)
				.append(message).toString();
	}
}

package com.calbedor.tools.android;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** The user agent the app sends, and the device's memory size. */
public class DeviceInfoProvider {

	/** "Mozilla/5.0 (Linux; U; Android <release>; <model> Build/<id>)". */
	public String getUserAgent() {
		return new StringBuilder("Mozilla/5.0 (Linux; U; Android ").append(Build.VERSION.RELEASE)
				.append("; ").append(Build.MODEL).append(" Build/").append(Build.ID).append(')')
				.toString();
	}

	/** The memory facts read from /proc/meminfo (a total of 0 when it can't be read). */
	public static MemoryInfo getMemoryInfo() {
		float totalKb = 0;
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.startsWith("MemTotal:")) {
						totalKb = Float.parseFloat(line.replaceAll("[^0-9]", ""));
						break;
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
		} catch (NumberFormatException e) {
		}
		return new MemoryInfo(totalKb / 1024);
	}

	public static final class MemoryInfo {
		private final float totalMemory;

		MemoryInfo(float totalMemory) {
			this.totalMemory = totalMemory;
		}

		/** The total memory in MB. */
		public float getTotalMemory() {
			return totalMemory;
		}
	}
}

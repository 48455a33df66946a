package com.calbedor.esbook2012;

import android.os.Environment;
import java.io.File;
import novelhost.stub.BookServer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedSystemClock;

/** What every test shares: the stand-in book server behind the proxy setting, and mounted storage. */
public final class TestEnv {
	private static BookServer server;

	private TestEnv() {
	}

	/** Starts the stand-in server once per JVM and points the app's HTTP code at it. */
	public static synchronized BookServer server() {
		if (server == null) {
			try {
				server = BookServer.start(0, new File("stubs/server/books.txt"));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		return server;
	}

	/** Points the proxy setting at a port where nothing listens, as when the server is down. */
	public static void serverDown() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "1");
	}

	public static void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Host side: SystemClock.sleep really waits, as on a device, so that the splash animation's thread ticks
	 * instead of flooding the main looper. Use with @Config(shadows = TestEnv.RealSleep.class).
	 */
	@Implements(value = android.os.SystemClock.class, isInAndroidSdk = false)
	public static class RealSleep extends ShadowPausedSystemClock {
		@Implementation
		protected static void sleep(long millis) {
			try {
				Thread.sleep(millis);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}

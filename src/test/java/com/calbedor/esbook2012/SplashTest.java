/*
 * Robolectric tests of ECFSplash, each setting the server, storage or network state, then starting
 * a splash and checking which dialog or activity follows. Real sleeping lets the splash's ticker
 * thread pace itself. started and dialog poll the main looper for up to 200 rounds of 100 ms, 20
 * s, since startup runs on its own thread and posts results back. Every splash built is destroyed
 * after the test and its threads joined.
 */
package com.calbedor.esbook2012;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import com.calbedor.commonframework.util.StartupThread;
import com.calbedor.esbook2012.service.TraceBookInfoService;
import com.calbedor.tools.android.DeviceHelper;
import com.calbedor.tools.android.SharePreferenceHelper;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import unnamed.AppConstants;

/** The start, from ECFSplash: each startup outcome as the user meets it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestEnv.RealSleep.class)
public class SplashTest {
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Every splash a test built, so stop can destroy each, including a second splash in one test.
	 */
	private final List<ActivityController<ECFSplash>> splashes = new ArrayList<>();

	private ECFSplash start() {
		splashes.add(Robolectric.buildActivity(ECFSplash.class).setup());
		// Returns the activity of the controller just added.
		return splashes.get(splashes.size() - 1).get();
	}

	/** Destroys the splashes as the system would, and waits for their threads, so none outlives the test. */
	@After
	public void stop() throws Exception {
		for (ActivityController<ECFSplash> c : splashes)
			c.pause().stop().destroy();
		// join has no timeout, so a ticker or startup thread that keeps running after destroy
		// stalls the run here.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof SplashTickerThread || t instanceof StartupThread)
				t.join();
	}

	/** Waits for the next activity the splash starts (null when none within 20 s). */
	private static Intent started(Activity splash) throws Exception {
		for (int i = 0; i < 200; i++) {
			// Idled each round so results the startup thread posts to the main thread get handled.
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(splash).getNextStartedActivity();
			if (next != null)
				return next;
			Thread.sleep(100);
		}
		return null;
	}

	private static AlertDialog dialog() throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// The latest dialog may be one already closed, so it must also be showing.
			if (d != null && d.isShowing())
				return d;
			Thread.sleep(100);
		}
		// Reached after 200 rounds without a showing dialog.
		throw new AssertionError("no dialog");
	}

	private static void click(AlertDialog d, int which) {
		d.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void onlineStartOpensTabs() throws Exception {
		TestEnv.server();
		TestEnv.mountStorage();
		// Preset to 1: the start must pass hasnew true to the tabs and reset the value to 0.
		SharePreferenceHelper.setSharepreferenceInt(app, AppConstants.PREFS_NAME, AppConstants.KEY_HAS_NEW, 1);
		ECFSplash splash = start();
		Intent next = started(splash);
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("hasnew", false));
		assertFalse(next.hasExtra("isoffline"));
		assertEquals(0, SharePreferenceHelper.getSharepreferenceInt(app, AppConstants.PREFS_NAME, AppConstants.KEY_HAS_NEW));
		// An online start also launches TraceBookInfoService and installs the script.
		assertEquals(TraceBookInfoService.class.getName(),
				shadowOf(splash).getNextStartedService().getComponent().getClassName());
		assertTrue(new File(DeviceHelper.getAppDataPath(app, "/files/scripts/novelhost.lua")).isFile());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void startupWithoutTheScriptStillOpensTabs() throws Exception {
		TestEnv.server();
		TestEnv.mountStorage();
		// A folder where the settings file goes: neither it nor the script can be installed.
		new File(DeviceHelper.getAppDataPath(app, "/files/scriptsettings.xml/x")).mkdirs();
		ECFSplash splash = start();
		assertEquals(MainTabActivity.class.getName(), started(splash).getComponent().getClassName());
		assertFalse(new File(DeviceHelper.getAppDataPath(app, "/files/scripts/novelhost.lua")).exists());
	}

	@Test
	public void missingStorageClosesApp() throws Exception {
		TestEnv.server();
		// Removed storage: the comm_miss dialog, whose positive button closes the splash without
		// starting anything.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		ECFSplash splash = start();
		AlertDialog d = dialog();
		assertEquals(app.getString(R.string.comm_miss), shadowOf(d).getTitle().toString());
		click(d, DialogInterface.BUTTON_POSITIVE);
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void serverDownStillOpensTabs() throws Exception {
		TestEnv.serverDown();
		TestEnv.mountStorage();
		try {
			ECFSplash splash = start();
			AlertDialog d = dialog();
			assertEquals(app.getString(R.string.network_brain), shadowOf(d).getTitle().toString());
			// Nothing starts until the network dialog is answered.
			assertNull(shadowOf(splash).getNextStartedActivity());
			click(d, DialogInterface.BUTTON_POSITIVE);
			assertEquals(MainTabActivity.class.getName(), started(splash).getComponent().getClassName());
		} finally {
			// Restores the proxy to the shared stub server for later tests.
			TestEnv.server();
		}
	}

	@Test
	public void noConnectionOffersOfflineStart() throws Exception {
		TestEnv.server();
		TestEnv.mountStorage();
		// No active network: positive starts the tabs with isoffline true, and in a second splash
		// negative just finishes.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ECFSplash splash = start();
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		Intent next = started(splash);
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("isoffline", false));
		assertTrue(splash.isFinishing());

		ECFSplash leaving = start();
		click(dialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(leaving.isFinishing());
		assertNull(shadowOf(leaving).getNextStartedActivity());
	}
}

/*
 * Robolectric tests of the ECFSetting preference screen. Setup prepares storage, drops an empty
 * 1001.pic file in the cache folder for the clear-cache tests to delete, and builds the activity.
 * click finds a preference's row in the list adapter and clicks it; the clear-cache helpers answer
 * the confirmation dialog and then wait for the deletion, which ends with a toast and a hidden
 * progress dialog.
 */
package com.calbedor.esbook2012;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import com.calbedor.commonframework.util.StartupThread;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import unnamed.AppPaths;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	ECFSetting settings;
	File cover;

	@Before
	public void open() throws Exception {
		TestEnv.server();
		TestEnv.mountStorage();
		AppPaths.packageName = "com.calbedor.esbook2012";
		StartupThread.prepareStorage();
		cover = new File(AppPaths.cachePath, "1001.pic");
		cover.createNewFile();
		settings = Robolectric.buildActivity(ECFSetting.class).setup().get();
		shadowOf(getMainLooper()).idle();
	}

	void click(String key) {
		ListView list = settings.getListView();
		ListAdapter adapter = list.getAdapter();
		// Rows are matched to the Preference object by identity; an unknown key clicks nothing.
		for (int i = 0; i < adapter.getCount(); i++)
			if (adapter.getItem(i) == settings.findPreference(key))
				list.performItemClick(null, i, i);
		shadowOf(getMainLooper()).idle();
	}

	AlertDialog clearAsked() {
		click("clear_cache");
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(settings.getString(R.string.content_ClearData), shadowOf(ask).getMessage());
		return ask;
	}

	void clearAnswer(int button) {
		clearAsked().getButton(button).performClick();
		shadowOf(getMainLooper()).idle();
	}

	void waitDeleted() throws Exception {
		// Deletion runs off the main thread: wait up to 50 rounds of 50 ms, 2.5 s, for the toast,
		// idling each round so the posted result is handled.
		for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(50);
			shadowOf(getMainLooper()).idle();
		}
		assertFalse(cover.exists());
		assertEquals(settings.getString(R.string.toast_deleteCache), ShadowToast.getTextOfLatestToast());
		assertFalse(settings.progressDialog.isShowing());
	}

	@Test
	public void choicesAreKept() {
		assertEquals(11, settings.getListView().getAdapter().getCount());
		click("trace_set");
		click("tracking_frequency");
		// Picking item 1 of the frequency list stores the string "60".
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		shadowOf(getMainLooper()).idle();
		// Preferences land in the package's default file, named package name + "_preferences".
		SharedPreferences prefs = settings.getSharedPreferences("com.calbedor.esbook2012_preferences", 0);
		assertTrue(prefs.getBoolean("trace_set", false));
		assertEquals("60", prefs.getString("tracking_frequency", null));
	}

	@Test
	public void clearCacheAsksThenEmptiesCovers() throws Exception {
		clearAnswer(DialogInterface.BUTTON_POSITIVE);
		assertSame(settings.progressDialog, ShadowDialog.getLatestDialog());
		waitDeleted();
	}

	@Test
	public void cancelLeavesFiles() {
		clearAnswer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(cover.exists());
		// Cancelling never creates the progress dialog, so the field stays null.
		assertNull(settings.progressDialog);
	}

	@Test
	public void backClosesProgressWhileDeletionGoesOn() throws Exception {
		// the deletion's answer waits in the main looper until waitDeleted idles it
		new ClearConfirmListener(settings).onClick(clearAsked(), DialogInterface.BUTTON_POSITIVE);
		// Back dismisses the progress dialog while the deletion still runs on to its toast.
		settings.progressDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(settings.progressDialog.isShowing());
		waitDeleted();
	}
}

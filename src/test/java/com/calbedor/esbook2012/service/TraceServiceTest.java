/*
 * Exercises background update tracking: TraceBookInfoService, UpdateCheckTask,
 * DownloadChapterService's DirectoryParseHandler and BatteryBroadCastReceiver. open sets the
 * package name, prepares storage and builds ECFSetting before each test. traced stores book 1002
 * with the given stored chapter titles and newest chapter name. stored and hasNewFlag read back
 * the book row and the hasnew preference that a check updates. The tests run one tracking pass
 * against a server that has gained a chapter, follow alarm rescheduling set by preferences, and
 * check that a newest name contained in a fetched title is no update. They also check that an
 * empty directory is ignored and that battery checks are throttled.
 */
package com.calbedor.esbook2012.service;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import com.calbedor.commonframework.util.StartupThread;
import com.calbedor.esbook2012.ECFSetting;
import com.calbedor.esbook2012.TestEnv;
import com.calbedor.tools.android.SharePreferenceHelper;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import novelhost.stub.BookServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import unnamed.AppConstants;
import unnamed.AppPaths;
import unnamed.BookDatabaseHelper;
import unnamed.UpdateCheckTask;

@RunWith(RobolectricTestRunner.class)
public class TraceServiceTest {
	/**
	 * This is the package's default shared-preferences file name (package name plus _preferences).
	 * Tracking and cache settings are written there.
	 */
	static final String PREFS = "com.calbedor.esbook2012_preferences";
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void open() throws Exception {
		TestEnv.server();
		TestEnv.mountStorage();
		// the app as the splash left it; BookApi takes its context from the current activity
		AppPaths.packageName = "com.calbedor.esbook2012";
		StartupThread.prepareStorage();
		Robolectric.buildActivity(ECFSetting.class).setup();
	}

	/** 青锋问道 on the shelf with the given chapters stored and newest chapter name. */
	int traced(String newest, String... titles) {
		Map book = new HashMap();
		// Each listed column is stored as the text "0"; the values the tests read are set below.
		for (String k : "name author brief smalllogo listurl newestchapterurl readchaptername readchapterurl booktype datasourcesname datasourcesurl readchapterseq readtime hasnew".split(" "))
			book.put(k, "0");
		book.put("guid", "b1002-guid");
		book.put("bookid", 1002);
		book.put("newestchaptername", newest);
		book.put("luafunc", "novelhost");
		// maxchapterseq equals the number of chapters stored below, which take sequences 0 to n-1.
		book.put("maxchapterseq", titles.length);
		BookDatabaseHelper db = new BookDatabaseHelper(app);
		int id = (int) db.addBookInfo(book);
		List chapters = new ArrayList();
		for (int i = 0; i < titles.length; i++) {
			Map c = new HashMap();
			c.put("title", titles[i]);
			c.put("bookid", id);
			// URL numbers start at 1 while sequences start at 0, so the chapter at sequence i has
			// page i+1.
			c.put("chapterurl", "http://book.novelhost.example/chapter/1002/" + (i + 1) + ".html");
			c.put("sequence", i);
			c.put("position", 0);
			c.put("positionend", 0);
			c.put("luafunc", "novelhost");
			c.put("downloaded", 0);
			chapters.add(c);
		}
		db.addChapterInfoList(chapters);
		return id;
	}

	Map stored() {
		return new BookDatabaseHelper(app).getBookByGuid("b1002-guid");
	}

	int hasNewFlag() {
		return SharePreferenceHelper.getSharepreferenceInt(app, "starterset", "hasnew");
	}

	@Test
	public void trackingFindsNewChaptersPostsMessageAndTrimsCovers() throws Exception {
		File data = File.createTempFile("books", ".txt");
		String books = new String(Files.readAllBytes(new File("stubs/server/books.txt").toPath()), "UTF-8");
		// The copied data plus one extra chapter record for book 1002 gives the server a third
		// chapter beyond the two stored below.
		Files.write(data.toPath(), (books + "\nchapter|1002|第三章 下山|他下山了。\n").getBytes("UTF-8"));
		BookServer gaining = BookServer.start(0, data);
		System.setProperty("http.proxyPort", String.valueOf(gaining.getPort()));
		try {
			int id = traced("第二章 扫地", "第一章 云门", "第二章 扫地");
			// Cache trimming is switched on, and a large old file and an empty recent one are
			// placed in the cache. The expected result is that only the old one goes.
			app.getSharedPreferences(PREFS, 0).edit().putBoolean("autodeletecache", true).commit();
			RandomAccessFile big = new RandomAccessFile(AppPaths.cachePath + "old.pic", "rw");
			// 21 << 20 is 22,020,096 bytes, that is 21 MiB.
			big.setLength(21 << 20);
			big.close();
			File old = new File(AppPaths.cachePath + "old.pic");
			// A time of 1000 ms after the epoch makes this the oldest file in the cache.
			old.setLastModified(1000);
			File recent = new File(AppPaths.cachePath + "new.pic");
			recent.createNewFile();

			ServiceController<TraceBookInfoService> service = Robolectric.buildService(TraceBookInfoService.class).create();
			ShadowNotificationManager notes = shadowOf((NotificationManager) app.getSystemService("notification"));
			// Waits up to 100 rounds of 100 ms (about 10 s) until notifications 1 and 5496 both
			// exist and the old file has been removed.
			for (int i = 0; i < 100 && (notes.getNotification(1) == null || notes.getNotification(5496) == null || old.exists()); i++) {
				Thread.sleep(100);
				shadowOf(getMainLooper()).idle();
			}
			assertEquals("书库新增二十四部作品，欢迎阅读", notes.getNotification(5496).tickerText);
			assertNotNull(notes.getNotification(1));
			Map book = stored();
			// One pass updates the book's hasnew and newest name, stores the third chapter at
			// sequence 2, and sets the hasnew preference to 1.
			assertEquals(1, book.get("hasnew"));
			assertEquals("第三章 下山", book.get("newestchaptername"));
			assertEquals("第三章 下山", new BookDatabaseHelper(app).getChapterBySequence(id, 2).get("title"));
			assertEquals(1, hasNewFlag());
			assertFalse(old.exists());
			assertTrue(recent.exists());
			service.destroy();
		} finally {
			gaining.stop();
			TestEnv.server();
		}
	}

	@Test
	public void wakeUpFollowsTrackingFrequency() {
		// startCommand passes flags 0 and start id 1.
		ServiceController<TraceBookInfoService> controller = Robolectric.buildService(TraceBookInfoService.class).create().startCommand(0, 1);
		TraceBookInfoService service = controller.get();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService("alarm"));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// With no tracking preference set, the wake-up is 180 min away: 180 × 60000 = 10,800,000
		// ms after now.
		assertEquals(SystemClock.elapsedRealtime() + 180 * 60000L, alarm.getTriggerAtMs());
		// After these settings are written, the fired alarm reads them: 30 × 60000 = 1,800,000 ms
		// to the next wake-up.
		app.getSharedPreferences(PREFS, 0).edit().putBoolean("trace_set", true).putString("tracking_frequency", "30").commit();
		UpdateCheckTask first = service.updateCheckTask;
		alarms.fireAlarm(alarm);
		shadowOf(getMainLooper()).idle();
		// A different task object shows that each wake-up runs a fresh UpdateCheckTask.
		assertNotSame(first, service.updateCheckTask);
		assertEquals(SystemClock.elapsedRealtime() + 30 * 60000L, alarms.peekNextScheduledAlarm().getTriggerAtMs());
		controller.destroy();
	}

	@Test
	public void newestNameContainedIsNoUpdate() {
		int id = traced("第二章", "第一章 云门");
		// An array lets the anonymous handler record the message; -1 means none arrived.
		final int[] what = { -1 };
		new UpdateCheckTask(app, new Handler(getMainLooper()) {
			public void handleMessage(Message m) {
				what[0] = m.what;
			}
		}).run();
		shadowOf(getMainLooper()).idle();
		// The fetched chapter is stored at sequence 1, but because the stored newest name is
		// contained in its title, hasnew stays 0. The preference keeps -1, unlike the 1 a real
		// update writes.
		assertEquals(1, what[0]);
		assertEquals("第二章 扫地", new BookDatabaseHelper(app).getChapterBySequence(id, 1).get("title"));
		assertEquals(0, stored().get("hasnew"));
		assertEquals(-1, hasNewFlag());
		// The chapter counts, so the next check asks after it and stores it no second time.
		new UpdateCheckTask(app, new Handler(getMainLooper())).run();
		assertEquals(2, new BookDatabaseHelper(app).getChaptersByBookId(id).size());
	}

	/** A directory whose first item has no chapters stores and schedules nothing. */
	@Test
	public void emptyDirectoryIsLeftAlone() {
		// The handler is fed a directory whose first item has an empty subitem list.
		DownloadChapterService service = Robolectric.buildService(DownloadChapterService.class).create().get();
		Map item = new HashMap();
		item.put("subitem", new ArrayList());
		List items = new ArrayList();
		items.add(item);
		Map directory = new HashMap();
		directory.put("item", items);
		Handler handler = new DirectoryParseHandler(service);
		// handleMessage is called directly, so the result is checked without idling any looper.
		handler.handleMessage(handler.obtainMessage(AppConstants.MSG_SUCCESS, directory));
		assertTrue(service.bookDownloads.isEmpty());
	}

	@Test
	public void batteryChecksAtMostEvery120Minutes() {
		BatteryBroadCastReceiver receiver = new BatteryBroadCastReceiver();
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
		// The first broadcast records the current time as the last check.
		receiver.onReceive(app, battery);
		assertTrue(SharePreferenceHelper.getSharepreferenceLong(app, "BatteryInterval", "interval") > 0);
		long now = System.currentTimeMillis();
		// 119 min before now is 7,140,000 ms, inside the 120 min window, so the stored time is
		// left unchanged.
		SharePreferenceHelper.setSharepreferenceLong(app, "BatteryInterval", "interval", now - 119 * 60000L);
		receiver.onReceive(app, battery);
		assertEquals(now - 119 * 60000L, SharePreferenceHelper.getSharepreferenceLong(app, "BatteryInterval", "interval"));
		// At exactly 120 min (7,200,000 ms), a check runs and the stored time moves to now or
		// later.
		SharePreferenceHelper.setSharepreferenceLong(app, "BatteryInterval", "interval", now - 120 * 60000L);
		receiver.onReceive(app, battery);
		assertTrue(SharePreferenceHelper.getSharepreferenceLong(app, "BatteryInterval", "interval") >= now);
	}
}

/*
 * Robolectric tests of the main tab screen, each starting from a fresh MainTabActivity with the
 * stub server up, storage mounted and the storage folders prepared. Clicks and key events only
 * queue work on the paused main looper, so every helper idles it before the test inspects
 * fragments, popups, dialogs or toasts. The tests walk the tabs, the four menu items, the back key
 * and the logger.
 */
package com.calbedor.esbook2012;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.calbedor.commonframework.util.StartupThread;
import com.calbedor.esbook2012.fragments.*;
import com.calbedor.tools.android.Logger;
import feedback.FeedbackAgent;
import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import unnamed.AppPaths;

/** The main tabs and the menu, from MainTabActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainTabTest {
	private MainTabActivity tabs;

	@Before
	public void start() throws Exception {
		TestEnv.server();
		TestEnv.mountStorage();
		AppPaths.packageName = "com.calbedor.esbook2012";
		StartupThread.prepareStorage(); // as the splash leaves it
		tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// Runs what setup posted, so the first fragment is in place before any test looks.
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Object shown() {
		// The fragment shown in the content container, which each tab click replaces.
		return tabs.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	private void tab(int id) {
		tabs.findViewById(id).performClick();
		idle();
	}

	/** Opens the menu with the menu key and taps item i (反馈, 关于, 求书, 退出). */
	private void menu(int i) {
		tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		idle();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		GridView grid = (GridView) popup.getContentView().findViewById(R.id.menu_gird_view);
		assertEquals(4, grid.getAdapter().getCount());
		// No view is passed; position and id are both i.
		grid.performItemClick(null, i, i);
		idle();
		// Picking an item closes the popup before its action shows.
		assertFalse(popup.isShowing());
	}

	private static AlertDialog dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		return d;
	}

	@Test
	public void tabsSwapScreens() {
		assertTrue(shown() instanceof bookshelf_fragment);
		tab(R.id.tab_recommend);
		assertTrue(shown() instanceof recommend_fragment);
		tab(R.id.tab_hotlist);
		assertTrue(shown() instanceof hotlist_fragment);
		tab(R.id.tab_sort);
		assertTrue(shown() instanceof sortlist_fragment);
		tab(R.id.tab_shelf);
		assertTrue(shown() instanceof bookshelf_fragment);
		tab(R.id.tab_more);
		// The more tab starts the settings activity instead of swapping a fragment.
		assertEquals(ECFSetting.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void exitFinishesEveryActivity() {
		// A second live activity, so exit is seen to finish activities besides the tabs.
		ECFHelpActivity other = Robolectric.buildActivity(ECFHelpActivity.class).setup().get();
		menu(3);
		// Exit asks for confirmation first; its positive button finishes both activities.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(tabs.isFinishing());
		assertTrue(other.isFinishing());
	}

	@Test
	public void aboutShowsNameAndVersion() {
		menu(1);
		Intent about = shadowOf(tabs).getNextStartedActivity();
		assertEquals(ECFHelpActivity.class.getName(), about.getComponent().getClassName());
		ECFHelpActivity help = Robolectric.buildActivity(ECFHelpActivity.class, about).setup().get();
		assertEquals(help.getString(R.string.app_name), ((TextView) help.findViewById(R.id.help_title)).getText().toString());
		assertTrue(((TextView) help.findViewById(R.id.help_version)).getText().toString().contains("2.0"));
	}

	private AlertDialog requestForm() {
		menu(2);
		// The request form is a DialogFragment under the tag "alert dialog"; its AlertDialog holds
		// the buttons and fields.
		DialogFragment form = (DialogFragment) tabs.getSupportFragmentManager().findFragmentByTag("alert dialog");
		return (AlertDialog) form.getDialog();
	}

	@Test
	public void requestBookReachesServer() throws Exception {
		// Sending with both fields empty shows the search_null toast.
		requestForm().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(tabs.getString(R.string.search_null), ShadowToast.getTextOfLatestToast());

		// The menu is opened again for a fresh form.
		AlertDialog form = requestForm();
		((EditText) form.findViewById(R.id.book_name)).setText("求书测试名");
		((EditText) form.findViewById(R.id.author_name)).setText("某作者");
		form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(tabs.getString(R.string.search_done), ShadowToast.getTextOfLatestToast());
		// The request leaves off the main thread, so the server's received bodies are polled up to
		// 100 times, 100 ms apart, about 10 s.
		for (int i = 0; i < 100; i++) {
			for (String body : TestEnv.server().received("/reqbook.aspx")) {
				// Bodies arrive URL-encoded, so they are decoded before matching the Chinese text.
				String sent = URLDecoder.decode(body, "UTF-8");
				if (sent.contains("name=求书测试名") && sent.contains("author=某作者"))
					return;
			}
			Thread.sleep(100);
		}
		fail("request not received");
	}

	@Test
	public void feedbackRefusesEmptyAndSendsText() {
		menu(0);
		AlertDialog form = dialog();
		// An empty send shows feedback_empty and keeps the form open.
		form.findViewById(R.id.feedback_send).performClick();
		assertEquals(tabs.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
		assertTrue(form.isShowing());
		((EditText) form.findViewById(R.id.feedback_text)).setText("反馈测试文字");
		form.findViewById(R.id.feedback_send).performClick();
		idle();
		// The sent text must appear in what FeedbackAgent received, and the form must then close.
		assertTrue(FeedbackAgent.received().contains("反馈测试文字"));
		assertFalse(form.isShowing());
	}

	@Test
	public void backOnEmptyStackAsksExit() {
		// Back with nothing on the fragment stack asks before exiting.
		tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		AlertDialog d = dialog();
		assertEquals("是否退出", shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void loggedMessageLandsInLogFile() throws Exception {
		Logger.log("MainTabTest", "日志测试");
		// Read right after log returns, so the line must already be in log.txt under rootPath,
		// UTF-8 encoded.
		String log = new String(Files.readAllBytes(new File(AppPaths.rootPath, "log.txt").toPath()), "UTF-8");
		assertTrue(log.contains("MainTabTest: 日志测试"));
	}
}

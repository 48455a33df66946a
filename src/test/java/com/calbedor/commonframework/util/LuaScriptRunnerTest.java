/*
 * Runs the real startup before each test to install the shipped script, finds it by the file name
 * startup saved in preferences, then drives LuaScriptRunner against the stub server's chapter
 * pages. One test checks a text chapter and a picture chapter; the other checks the -1 and
 * empty-string answers for a missing script, an unknown function or value, and an unreachable
 * server.
 */
package com.calbedor.commonframework.util;

import static org.junit.Assert.*;

import android.content.Context;
import com.calbedor.esbook2012.TestEnv;
import com.calbedor.tools.CacheCleaner;
import com.calbedor.tools.android.DeviceHelper;
import com.calbedor.tools.android.SharePreferenceHelper;
import java.util.*;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.AppPaths;

/** The shipped script as startup installs it (ScriptUpdater), run by LuaScriptRunner on the stand-in's pages. */
@RunWith(RobolectricTestRunner.class)
public class LuaScriptRunnerTest {
	static final String PAGE = "http://book.novelhost.example/chapter/1001/";
	Context ctx = RuntimeEnvironment.getApplication();
	String script, tmp, out;

	@Before
	public void install() throws Exception {
		TestEnv.server();
		TestEnv.mountStorage();
		AppPaths.packageName = ctx.getPackageName();
		new StartupThread(ctx, null).runStartup();
		// The empty default would leave script pointing at the scripts folder itself, so the next
		// assertion fails and prints the empty name.
		String name = SharePreferenceHelper.getSharepreferenceString(ctx, "ScriptSetting", "stfilename", "");
		script = DeviceHelper.getAppDataPath(ctx, "/files/scripts/" + name);
		assertTrue(name, CacheCleaner.readFile(script, "utf-8").contains("function novelhost("));
		tmp = AppPaths.cachePath + "t.tmp";
		// A fresh random name per test, so the failures test can check that no failing run created
		// it.
		out = AppPaths.cachePath + UUID.randomUUID() + ".txt";
	}

	@Test
	public void chapterPagesBecomeTextOrPictureLines() {
		// 0 means success; the output is decoded in the charset the script itself declares in
		// novelhost_charset.
		assertEquals(0, LuaScriptRunner.runScript(script, "novelhost", tmp, out, PAGE + "1.html"));
		String charset = LuaScriptRunner.getScriptValue(script, "novelhost_charset");
		assertEquals("警报声在走廊里回荡。\n林小川推开锈死的舱门，看见满墙的星图。\n", CacheCleaner.readFile(out, charset));
		assertEquals(0, LuaScriptRunner.runScript(script, "novelhost", tmp, out, PAGE + "3.html"));
		assertEquals("http://book.novelhost.example/img/1001/3_1.png\nhttp://book.novelhost.example/img/1001/3_2.png",
				CacheCleaner.readFile(out, charset));
	}

	@Test
	public void failuresGiveMinusOneOrEmpty() {
		assertEquals(-1, LuaScriptRunner.runScript(script + ".gone", "novelhost", tmp, out, PAGE + "1.html"));
		assertEquals(-1, LuaScriptRunner.runScript(script, "nosuch", tmp, out, PAGE + "1.html"));
		assertEquals("", LuaScriptRunner.callScriptFunction(script, "nosuch", tmp));
		assertEquals("", LuaScriptRunner.getScriptValue(script, "nosuch_charset"));
		TestEnv.serverDown();
		try {
			assertEquals(-1, LuaScriptRunner.runScript(script, "novelhost", tmp, out, PAGE + "1.html"));
			assertEquals("", LuaScriptRunner.callScriptFunction(script, "get_hotbooklist", tmp));
		} finally {
			TestEnv.server();
		}
		assertFalse(CacheCleaner.exists(out));
	}
}

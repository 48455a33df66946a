package com.calbedor.commonframework.util;

import com.calbedor.tools.CacheCleaner;
import com.calbedor.tools.HttpUtility;
import com.calbedor.tools.android.Logger;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.TwoArgFunction;
import org.luaj.vm2.lib.jse.JsePlatform;

/**
 * Runs the parsing script. Each call loads the script file afresh into standard globals plus
 * http_download(url, path), which saves a page through HttpUtility and returns true when the file
 * was written.
 */
public final class LuaScriptRunner {

	private static final String TAG = "LuaScriptRunner";

	/**
	 * Fetches url into tempPath and calls function(tempPath, localPath). Returns 0 when the script
	 * returned 0 or true, -1 when the page, the script or the function failed.
	 */
	public static int runScript(String scriptPath, String function, String tempPath, String localPath, String url) {
		try {
			LuaValue parse = load(scriptPath).get(function);
			if (!parse.isfunction() || !download(url, tempPath))
				return -1;
			LuaValue result = parse.call(LuaValue.valueOf(tempPath), LuaValue.valueOf(localPath));
			if (result.eq_b(LuaValue.ZERO) || result.eq_b(LuaValue.TRUE))
				return 0;
		} catch (Exception e) {
			Logger.log(TAG, "runScript " + function + " fail: " + e);
		}
		return -1;
	}

	/** The global's value as a string, "" when the script or the global is missing. */
	public static String getScriptValue(String scriptPath, String name) {
		try {
			LuaValue value = load(scriptPath).get(name);
			if (!value.isnil())
				return value.tojstring();
		} catch (Exception e) {
			Logger.log(TAG, "getScriptValue " + name + " fail: " + e);
		}
		return "";
	}

	/** The function's string result for arg, "" when the script or the function fails. */
	public static String callScriptFunction(String scriptPath, String function, String arg) {
		try {
			LuaValue result = load(scriptPath).get(function).call(LuaValue.valueOf(arg));
			if (!result.isnil())
				return result.tojstring();
		} catch (Exception e) {
			Logger.log(TAG, "callScriptFunction " + function + " fail: " + e);
		}
		return "";
	}

	private static Globals load(String scriptPath) {
		Globals globals = JsePlatform.standardGlobals();
		globals.set("http_download", new HttpDownload());
		globals.loadfile(scriptPath).call();
		return globals;
	}

	private static boolean download(String url, String path) {
		try {
			CacheCleaner.saveStream(HttpUtility.httpGetInputStream(url), path);
			return CacheCleaner.exists(path);
		} catch (Exception e) {
			Logger.log(TAG, "download " + url + " fail: " + e);
			return false;
		}
	}

	private static final class HttpDownload extends TwoArgFunction {
		@Override
		public LuaValue call(LuaValue url, LuaValue path) {
			return LuaValue.valueOf(download(url.tojstring(), path.tojstring()));
		}
	}
}

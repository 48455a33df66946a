/*
 * Robolectric tests for number parsing with a fallback and for the cover cache, where a cover
 * saved by one path must be found by another. The cover test deletes the cached files of both URLs
 * and runs PicLoadTask directly on the test thread. It hands the second URL to the adapter, waits
 * for that cover, then checks both through the shelf binder and the cache file.
 */
package com.calbedor.tools;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import com.calbedor.commonframework.util.StartupThread;
import com.calbedor.commonframework.view.adapter.ECFSimpleAdapter;
import com.calbedor.esbook2012.R;
import com.calbedor.esbook2012.TestEnv;
import java.io.File;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.AppPaths;
import unnamed.BookCoverViewBinder;
import unnamed.PicLoadTask;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
	Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void numbersFallBack() {
		// Spaces around the digits are accepted; trailing letters and null both give the fallback
		// -1.
		assertEquals(12, Convert.toInt(" 12 ", -1));
		assertEquals(-1, Convert.toInt("12a", -1));
		assertEquals(-1, Convert.toInt(null, -1));
	}

	/** PicLoadTask and the list adapter save covers; the shelf's binder and the details screen look them up. */
	@Test
	public void coversSavedByWritersAreFoundByReaders() throws Exception {
		TestEnv.server();
		TestEnv.mountStorage();
		AppPaths.packageName = ctx.getPackageName();
		StartupThread.prepareStorage();
		String task = "http://img.novelhost.example/cover/1002.png", list = "http://img.novelhost.example/cover/1003.png";
		CacheCleaner.delete(AppPaths.cachePath + FileNames.encode(task) + ".pic");
		CacheCleaner.delete(AppPaths.cachePath + FileNames.encode(list) + ".pic");
		// Checked right after the deletes, so the true results below come from this test's own
		// writes.
		assertFalse(shows(task));
		new PicLoadTask(ctx, null, task).run();
		new ECFSimpleAdapter(ctx, new ArrayList(), 0, new String[0], new int[0], AppPaths.cachePath)
				.setViewImage(new ImageView(ctx), list);
		// Polls up to 100 times, 50 ms apart, so the adapter's cover gets about five seconds to
		// appear.
		for (int i = 0; i < 100 && !shows(list); i++)
			Thread.sleep(50);
		assertTrue(shows(task));
		assertTrue(shows(list));
		assertTrue(new File(AppPaths.cachePath + FileNames.encode(task) + ".pic").isFile());
	}

	private boolean shows(String url) {
		ImageView cover = new ImageView(ctx);
		cover.setId(R.id.bookcaselist_item_logo);
		new BookCoverViewBinder().setViewValue(cover, null, url);
		return cover.getDrawable() instanceof BitmapDrawable;
	}
}

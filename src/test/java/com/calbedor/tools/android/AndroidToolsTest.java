/*
 * Robolectric tests for a long kept in shared preferences, the network-type code NetworkUtil
 * derives from the active connection, and message sending by HandlerTask. The network cases
 * install a fake active NetworkInfo through the ConnectivityManager shadow before each query.
 */
package com.calbedor.tools.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AndroidToolsTest {
	Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void unsetNumbersReadMinusOne() {
		// A key never written reads -1, and a value beyond the int range comes back unchanged.
		assertEquals(-1L, SharePreferenceHelper.getSharepreferenceLong(ctx, "battery", "time"));
		SharePreferenceHelper.setSharepreferenceLong(ctx, "battery", "time", 1234567890123L);
		assertEquals(1234567890123L, SharePreferenceHelper.getSharepreferenceLong(ctx, "battery", "time"));
	}

	@Test
	public void networkTypes() {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Connected Wi-Fi gives 1 and connected mobile gives 2; a disconnected network and no
		// active network both give 4.
		assertEquals(1, type(cm, ConnectivityManager.TYPE_WIFI, 0, true));
		assertEquals(2, type(cm, ConnectivityManager.TYPE_MOBILE, 0, true));
		assertEquals(4, type(cm, ConnectivityManager.TYPE_WIFI, 0, false));
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(4, NetworkUtil.getNetworkType(ctx));
	}

	private int type(ConnectivityManager cm, int type, int subtype, boolean up) {
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, subtype, true,
				up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
		return NetworkUtil.getNetworkType(ctx);
	}

	@Test
	public void cancelledOrHandlerlessTasksDeliverNothing() {
		final List<Object> got = new ArrayList<Object>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message m) {
				got.add(m.obj);
			}
		};
		// Only the first run may deliver: cancel stops the second, and a task with a null handler
		// sends nothing, so exactly one "sent" is expected.
		HandlerTask task = new Send(handler);
		task.run();
		task.cancel();
		task.run();
		new Send(null).run();
		// Messages go through the main looper's queue, so handleMessage runs only when the queue
		// is idled here.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("sent"), got);
	}

	static class Send extends HandlerTask {
		Send(Handler handler) {
			super(handler);
		}

		public void run() {
			sendMessage(0, "sent");
		}
	}
}

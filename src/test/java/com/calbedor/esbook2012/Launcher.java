package com.calbedor.esbook2012;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): Robolectric hosts the app. It launches the manifest's launcher activity with the
 * stand-in server up and storage mounted, follows the activities it starts, then reports and pictures the screen.
 * Surefire leaves it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TestEnv.RealSleep.class)
public class Launcher {

	@Test
	public void launch() throws Exception {
		// Starts the native graphics runtime on this thread: started first by a background thread (a cover
		// being decoded), it may not find its classes and aborts the JVM.
		Bitmap warm = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		warm.copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		warm.compress(Bitmap.CompressFormat.PNG, 100, png);
		android.graphics.BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size());
		TestEnv.server();
		TestEnv.mountStorage();
		Intent start = new Intent(Intent.ACTION_MAIN).setClass(
				org.robolectric.RuntimeEnvironment.getApplication(), ECFSplash.class);
		Activity current = Robolectric.buildActivity(ECFSplash.class, start).setup().get();
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(current).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				current = Robolectric.buildActivity(type, next).setup().get();
				if (!(current instanceof ECFSplash))
					break;
			}
			Thread.sleep(100);
		}
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		View root = current.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("Activity: " + current.getClass().getName());
		System.out.println("Texts: " + texts);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/screen.png");
	}

	private static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.append('[').append(((TextView) view).getText()).append("] ");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}
}

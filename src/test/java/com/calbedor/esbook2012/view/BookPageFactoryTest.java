package com.calbedor.esbook2012.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPaint;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BookPageFactoryTest.BreakingPaint.class)
public class BookPageFactoryTest {
	/** Robolectric measures a character as 1 wide but never breaks a line; this one breaks at the width. */
	@Implements(Paint.class)
	public static class BreakingPaint extends ShadowPaint {
		@Implementation
		protected static int nBreakText(long paint, String text, boolean forwards, float width, int bidi, float[] measured) {
			return Math.min(text.length(), (int) width);
		}
	}

	// 10 characters a line, 4 lines a page.
	BookPageFactory factory = new BookPageFactory(RuntimeEnvironment.getApplication(), 40, 160, 1f);

	// The page's lines and its percentage, as drawn.
	List<String> page() {
		Canvas canvas = new Canvas();
		factory.drawPage(canvas);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < shadowOf(canvas).getTextHistoryCount() - 1; i++)
			texts.add(shadowOf(canvas).getDrawnTextEvent(i).text);
		return texts;
	}

	@Test
	public void pagesOverLineBreaksToTheEndAndBackToTheStart() throws Exception {
		File file = File.createTempFile("chapter", ".html");
		FileOutputStream out = new FileOutputStream(file);
		out.write("第一行\n\n一二三四五六七八九十甲乙丙丁戊己庚辛壬癸子丑寅卯辰\r\n末行".getBytes("UTF-8"));
		out.close();
		factory.setCharset("utf-8");
		factory.openBook(file.getPath());

		// The blank line takes a line; the paragraph cut by the page end goes on on the next page.
		List<String> first = Arrays.asList("第一行", "一二三四五六七八九十", "甲乙丙丁戊己庚辛壬癸", "本章阅读进度:75.5%");
		assertEquals(first, page());
		assertEquals(75, factory.getPercent());
		factory.nextPage();
		assertEquals(Arrays.asList("子丑寅卯辰", "末行", "本章阅读进度:100.0%"), page());
		assertEquals(71, factory.getBeginPos());
		assertFalse(factory.isAtEnd());
		factory.nextPage();
		assertTrue(factory.isAtEnd());

		factory.prevPage();
		assertFalse(factory.isAtStart());
		assertEquals(first, page());
		assertEquals(0, factory.getBeginPos());
		factory.prevPage();
		assertTrue(factory.isAtStart());
	}

	/** A jump by percentage starts the page on a whole character, in two-byte and in UTF-8 text. */
	@Test
	public void percentJumpStartsOnACharacter() throws Exception {
		for (String charset : new String[] { "UTF-16LE", "utf-8" }) {
			File file = File.createTempFile("chapter", ".html");
			FileOutputStream out = new FileOutputStream(file);
			out.write("一二三四五六七八九十\n甲乙丙丁".getBytes(charset));
			out.close();
			factory.setCharset(charset);
			factory.openBook(file.getPath());
			// 52% falls on the second byte of 八 in both.
			factory.setPercent(52);
			factory.relayoutPage();
			assertEquals(Arrays.asList("八九十", "甲乙丙丁", "本章阅读进度:100.0%"), page());
		}
	}
}

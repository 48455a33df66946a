/*
 * Robolectric tests for the book database: duplicate guids, deleting a book with its chapters,
 * chapter lookup by sequence, per-book download counts, and writes after a rejected chapter list.
 * Books from book have every field set to "0" and the given guid. chapters stores n chapters for a
 * book, titled c0, c1 and so on, with sequences counting from 0.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BookDatabaseHelperTest {
	BookDatabaseHelper db = new BookDatabaseHelper(RuntimeEnvironment.getApplication());

	static Map book(String guid) {
		Map m = new HashMap();
		for (String k : ("name author brief smalllogo listurl bookid newestchaptername newestchapterurl readchaptername"
				+ " readchapterurl readchapterseq readtime hasnew luafunc booktype datasourcesname datasourcesurl maxchapterseq").split(" "))
			m.put(k, "0");
		m.put("guid", guid);
		return m;
	}

	void chapters(long bookId, int n) {
		List list = new ArrayList();
		for (int i = 0; i < n; i++) {
			Map c = new HashMap();
			c.put("title", "c" + i);
			c.put("bookid", bookId);
			c.put("chapterurl", "u" + i);
			c.put("sequence", i);
			c.put("position", 0f);
			c.put("positionend", 0f);
			c.put("luafunc", "f");
			c.put("downloaded", 0);
			list.add(c);
		}
		db.addChapterInfoList(list);
	}

	@Test
	public void duplicateGuidGivesStoredRow() {
		// Adding the same guid again returns 0 and fills the passed map from the stored row: its
		// _Id, and maxchapterseq 0 instead of the 5 just put in.
		long id = db.addBookInfo(book("g1"));
		Map again = book("g1");
		again.put("maxchapterseq", "5");
		assertEquals(0, db.addBookInfo(again));
		assertEquals((int) id, again.get("_Id"));
		assertEquals(0, again.get("maxchapterseq"));
		assertEquals(1, db.getAllBooks().size());
	}

	@Test
	public void deleteTakesChaptersAlong() {
		long a = db.addBookInfo(book("a"));
		long b = db.addBookInfo(book("b"));
		chapters(a, 2);
		chapters(b, 1);
		// One row is deleted and book a's two chapters go with it, while book b's single chapter
		// stays.
		assertEquals(1, db.deleteBookmark((int) a));
		assertEquals(0, db.getChaptersByBookId((int) a).size());
		assertEquals(1, db.getChaptersByBookId((int) b).size());
		assertTrue(db.getBookById((int) a).isEmpty());
	}

	@Test
	public void sequenceLookupAndDownloadedCount() {
		long a = db.addBookInfo(book("a"));
		long b = db.addBookInfo(book("b"));
		chapters(a, 3);
		chapters(b, 3);
		Map c = db.getChapterBySequence((int) a, 2);
		assertEquals("c2", c.get("title"));
		assertEquals((int) a, c.get("bookid"));
		// Sequences run 0 to 2, so sequence 3 lies past the end and gives an empty map.
		assertTrue(db.getChapterBySequence((int) a, 3).isEmpty());
		assertEquals(0, db.countDownloadedChapters((int) a).longValue());
		db.markChapterDownloaded((Integer) c.get("_Id"));
		db.markChapterDownloaded((Integer) db.getChapterBySequence((int) b, 0).get("_Id"));
		// One chapter of each book was marked, yet book a counts 1, so the count is per book.
		assertEquals(1, db.countDownloadedChapters((int) a).longValue());
		assertEquals(1, db.getDownloadedFlag((Integer) c.get("_Id")));
	}

	/** A list with a map that lacks its fields is refused whole; the writes after it still go in. */
	@Test
	public void failedListLeavesTheDatabaseWritable() {
		long a = db.addBookInfo(book("a"));
		List bad = new ArrayList();
		bad.add(new HashMap());
		db.addChapterInfoList(bad);
		chapters(a, 2);
		List stored = db.getChaptersByBookId((int) a);
		assertEquals(2, stored.size());
		// The update with the empty map fails too, and the rename that follows must still be
		// stored.
		db.updateChapterInfoList(bad);
		((Map) stored.get(1)).put("title", "renamed");
		db.updateChapterInfoList(stored);
		assertEquals("renamed", db.getChapterBySequence((int) a, 1).get("title"));
	}
}

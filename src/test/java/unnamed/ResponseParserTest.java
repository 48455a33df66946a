/*
 * Tests ResponseParser, which turns a property-list answer into maps, lists and plain values. One
 * test uses a dict holding every value kind; the other uses answers that must each raise
 * XmlParseException.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {

	@Test
	public void everyValueKind() throws Exception {
		Map map = ResponseParser.parse("<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist version=\"1.0\"><dict>"
				+ "<key>total</key><integer>3</integer><key>name</key><string> 星河 &amp; </string>"
				+ "<key>score</key><real>4.5</real><key>yes</key><true/><key>no</key><false/>"
				+ "<key>time</key><date>2012-03-04T05:06:07Z</date><key>raw</key><data>AQID</data>"
				+ "<key>item</key><array><dict><key>guid</key><string>g</string></dict><integer>-1</integer></array>"
				+ "</dict></plist>");
		// The integer is compared through its text; real gives a Double, date a Date, data the
		// base64-decoded bytes, and string keeps its spaces with &amp; turned into &.
		assertEquals(3, Integer.parseInt(map.get("total").toString()));
		assertEquals(" 星河 & ", map.get("name"));
		assertEquals(4.5, map.get("score"));
		assertEquals(Boolean.TRUE, map.get("yes"));
		assertEquals(Boolean.FALSE, map.get("no"));
		assertEquals(new Date(1330837567000L), map.get("time"));
		assertArrayEquals(new byte[] {1, 2, 3}, (byte[]) map.get("raw"));
		List item = (List) map.get("item");
		assertEquals("g", ((Map) item.get(0)).get("guid"));
		assertEquals(-1, item.get(1));
	}

	@Test
	public void malformedAnswersThrow() {
		for (String bad : Arrays.asList(null, "<plist><dict><key>a</key>", "<html><dict/></html>",
				"<plist><dict><key>n</key><integer>x</integer></dict></plist>",
				"<plist><dict><key>n</key><number>1</number></dict></plist>",
				"<plist><dict><integer>1</integer></dict></plist>")) {
			// fail is reached only when parse returns, so each of these must throw, null input
			// included.
			try {
				ResponseParser.parse(bad);
				fail(bad);
			} catch (XmlParseException expected) {
			}
		}
	}
}

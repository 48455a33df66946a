package novelhost.stub;

import java.util.List;
import java.util.Map;

/**
 * Part of the book-server stand-in (see BookServer): writes an answer as a property-list document:
 * Map -> dict (keys in the map's order), List -> array, Integer -> integer, Boolean -> true/false,
 * anything else -> string.
 */
final class Plist {

	private Plist() {
	}

	static String document(Map<String, ?> root) {
		StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\">");
		value(out, root);
		return out.append("</plist>\n").toString();
	}

	private static void value(StringBuilder out, Object value) {
		if (value instanceof Map) {
			out.append("<dict>");
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				out.append("<key>").append(escape(e.getKey().toString())).append("</key>");
				value(out, e.getValue());
			}
			out.append("</dict>");
		} else if (value instanceof List) {
			out.append("<array>");
			for (Object item : (List<?>) value)
				value(out, item);
			out.append("</array>");
		} else if (value instanceof Integer) {
			out.append("<integer>").append(value).append("</integer>");
		} else if (value instanceof Boolean) {
			out.append((Boolean) value ? "<true/>" : "<false/>");
		} else {
			out.append("<string>").append(escape(value.toString())).append("</string>");
		}
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}

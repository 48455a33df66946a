package com.calbedor.tools;

/**
 * Fills "{0}", "{1}", ... in a pattern with String.valueOf of the arguments (no number
 * grouping, unlike MessageFormat). Other text, and braces around anything but an argument
 * number, are kept as they are.
 */
public final class StringHelper {

	private StringHelper() {
	}

	public static String format(String pattern, Object... args) {
		StringBuilder result = new StringBuilder();
		int pos = 0;
		while (pos < pattern.length()) {
			int open = pattern.indexOf('{', pos);
			int close = open < 0 ? -1 : pattern.indexOf('}', open);
			if (close < 0) {
				break;
			}
			int index = Convert.toInt(pattern.substring(open + 1, close), -1);
			if (index >= 0 && index < args.length) {
				result.append(pattern, pos, open).append(String.valueOf(args[index]));
			} else {
				result.append(pattern, pos, close + 1);
			}
			pos = close + 1;
		}
		result.append(pattern.substring(pos));
		return result.toString();
	}
}

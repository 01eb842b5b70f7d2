package org.renvaren.app.lib.common.util;

import java.util.ArrayList;
import java.util.List;

import org.renvaren.app.lib.common.text.StringHelper;

public class StringUtils {

	/**
	 * Splits on the separator and trims each part; empty parts are dropped.
	 */
	public static List<String> split(String text, char separator) {
		List<String> parts = new ArrayList<String>();
		// The separator is quoted, so '.' or '|' splits literally. Example: "a b  c" with ' '
		// gives [a, b, c].
		for (String part : text.split(java.util.regex.Pattern.quote(String.valueOf(separator)))) {
			if (isNotBlank(part)) {
				parts.add(part.trim());
			}
		}
		return parts;
	}

	public static boolean isNotEmpty(String text) {
		return StringHelper.isNotEmpty(text);
	}

	public static boolean isNotBlank(String text) {
		// False for null and for text made only of spaces.
		return text != null && text.trim().length() > 0;
	}

	public static String normalizePath(String path) {
		// Turns backslashes into slashes, so that getFolder() finds either.
		return path.replace('\\', '/');
	}

	/**
	 * The part before the last slash, or "" for a bare file name.
	 */
	public static String getFolder(String path) {
		int pos = path.lastIndexOf('/');
		return (pos < 0) ? "" : path.substring(0, pos);
	}
}

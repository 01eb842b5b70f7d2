package org.renvaren.app.lib.common.util;

public class CommonUtils {

	public static boolean fileExists(String path) {
		return BaseFileUtils.fileExists(path);
	}

	/**
	 * The last part of a link's address. Example: "file:///android_asset/E-12" gives "E-12".
	 */
	public static String getLinkTarget(String url) {
		// A URL without a slash is returned whole; one ending in a slash gives "".
		return url.substring(url.lastIndexOf('/') + 1);
	}
}

/*
 * Checks whether a path names an existing file, and makes a folder with its parents unless it
 * already exists.
 */
package org.renvaren.app.lib.common.util;

import java.io.File;

public class BaseFileUtils {

	public static boolean fileExists(String path) {
		return path != null && new File(path).isFile();
	}

	public static boolean createFolder(String path) {
		File folder = new File(path);
		return folder.isDirectory() || folder.mkdirs();
	}
}

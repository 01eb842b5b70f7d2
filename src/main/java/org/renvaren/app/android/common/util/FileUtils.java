package org.renvaren.app.android.common.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.List;

import org.renvaren.app.lib.common.util.BaseFileUtils;
import org.renvaren.app.lib.common.util.StringUtils;

public class FileUtils extends BaseFileUtils {

	/**
	 * Adjusts a resource path (typically a path to a file) so that it points
	 * to where the file can be found; either as an absolute path or as an asset
	 * resource. (An asset resource is a resource inside the application APK.)
	 * <p>
	 * The method itself doesn't actually verify that the file exists, it just
	 * determines where to find the file when the app needs it. If no matching
	 * asset is found, the original path is returned.
	 * </p>
	 * 
	 * @param context
	 *            The context (for example, the currently executing Activity
	 *            instance).
	 * @param filePath
	 *            The path of the file
	 * @param assetFolder
	 *            Name of the asset folder where the file would exist inside a
	 *            packaged APK file (or "" if there isn't a relevant folder).
	 * @return Suggested resource path
	 */
	public static String resolvePath(Context context, String filePath, String assetFolder) {
		String path = StringUtils.normalizePath(filePath);

		boolean fileExists = false;
		// Asset lookup happens only for bare file names; a path that includes a folder is returned
		// normalized and unchanged.
		if (!StringUtils.isNotBlank(StringUtils.getFolder(path))) {
			// The asset root is searched first, then assetFolder; if both miss, the original path,
			// not the normalized one, is returned.
			fileExists = assetExists(context, "", path);
			if (!fileExists) {
				fileExists = assetExists(context, assetFolder, path);
				if (fileExists)
					path = joinPath(assetFolder, path);
				else
					path = filePath;
			}
		}
		return path;
	}

	/**
	 * Joins a path with a filename into one file path.
	 * 
	 * @param path
	 *            The path
	 * @param fileName
	 *            The filename
	 * @return The resulting path
	 */
	public static String joinPath(String path, String fileName) {
		// Always inserts a separator, so an empty path gives "/name".
		return path + "/" + fileName;
	}

	public static String joinPathSegments(String path, String segment, String fileName) {
		return path + "/" + segment + "/" + fileName;
	}

	/**
	 * Copies the specified source file to the specified destination file.
	 * 
	 * @param src
	 *            The source
	 * @param dst
	 *            The destination
	 */
	public static void copyFile(File src, File dst) {
		FileChannel inChannel = null;
		FileChannel outChannel = null;
		try {
			inChannel = new FileInputStream(src).getChannel();
			outChannel = new FileOutputStream(dst).getChannel();
			// Copies the whole source in one channel transfer; an existing destination is
			// overwritten.
			inChannel.transferTo(0, inChannel.size(), outChannel);
		} catch (IOException e) {
			// I/O errors are only logged and a partial copy is deleted, so callers check that the
			// destination exists.
			e.printStackTrace();
			if (outChannel != null)
				dst.delete();
		} finally {
			try {
				if (inChannel != null)
					inChannel.close();
				if (outChannel != null)
					outChannel.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Determines whether an asset exists
	 */
	static public boolean assetExists(Context context, String path, String assetName) {
		try {
			// Only the direct children of the folder are listed; subfolders are not searched and
			// the match must be exact.
			List<String> list = Arrays.asList(context.getAssets().list(path));
			if (list != null) {
				for (String item : list) {
					if (item.equals(assetName))
						return true;
				}
			}
		} catch (IOException e) {
			// An unreadable folder counts as the asset being absent.
			return false;
		}
		return false;
	}
}

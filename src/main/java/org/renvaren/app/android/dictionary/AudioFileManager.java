package org.renvaren.app.android.dictionary;

import android.content.Context;

import org.renvaren.app.android.common.util.FileUtils;
import org.renvaren.app.lib.common.app.AudioSource;

/**
 * Where audio files are: in the assets' audio folder, or in a source's folder among the app's
 * files on the external storage.
 */
public class AudioFileManager {
	private static final String ASSET_FOLDER = "audio";
	private final Context context;
	private boolean downloaded;

	public AudioFileManager(Context context) {
		this.context = context;
	}

	public String getAssetPath(String path) {
		return FileUtils.resolvePath(context, path, ASSET_FOLDER);
	}

	public String getFolderPath(AudioSource source) {
		// Needs external storage: getExternalFilesDir gives null when it is not available.
		return FileUtils.joinPath(context.getExternalFilesDir(null).getAbsolutePath(), source.getFolder());
	}

	/**
	 * The path is taken relative to the source's folder.
	 */
	public String getFilePath(AudioSource source, String path) {
		return FileUtils.joinPath(getFolderPath(source), path);
	}

	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}
}

package org.renvaren.app.lib.common.app;

/**
 * Where a group of audio files is found: in the assets, in a folder on the device, or downloaded
 * from a URL into a folder.
 */
public class AudioSource {
	public enum Type {
		ASSETS, FOLDER, DOWNLOAD, EXPANSION_FILE
	}

	private final Type type;
	private final String folder;
	private final String url;

	public AudioSource(Type type, String folder, String url) {
		this.type = type;
		this.folder = folder;
		this.url = url;
	}

	public Type getType() {
		return type;
	}

	public String getFolder() {
		return folder;
	}

	/**
	 * BaseFragment.getAudioUrl() appends file names to it directly.
	 */
	public String getUrl() {
		return url;
	}
}

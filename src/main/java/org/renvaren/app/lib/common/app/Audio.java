package org.renvaren.app.lib.common.app;

public class Audio {
	private final String filename;
	private final String sourceId;
	/**
	 * The constructor does not set it; it is null until setUrl() is called.
	 */
	private String url;

	public Audio(String filename, String sourceId) {
		this.filename = filename;
		this.sourceId = sourceId;
	}

	public String getFilename() {
		return filename;
	}

	public String getSourceId() {
		return sourceId;
	}

	/**
	 * A file name given as an absolute path is used as it is.
	 */
	public boolean hasFullPath() {
		// Throws a NullPointerException when the file name is null.
		return filename.startsWith("/");
	}

	public String getFullPath() {
		// Returns the file name unchanged, so it is a full path only when hasFullPath() is true.
		return filename;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

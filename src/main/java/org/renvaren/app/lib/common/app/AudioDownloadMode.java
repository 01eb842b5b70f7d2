/*
 * When audio files are fetched; getValue gives the constant's name.
 */
package org.renvaren.app.lib.common.app;

public enum AudioDownloadMode {
	AUTOMATIC, AUTOMATIC_IF_WIFI, ALWAYS_PROMPT;

	public String getValue() {
		return name();
	}
}

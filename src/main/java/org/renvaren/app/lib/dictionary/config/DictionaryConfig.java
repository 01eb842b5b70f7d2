/*
 * Reads the top-level colours, font size, audio switches and the "styles" object from the
 * dictionary's JSON, with a default for each missing setting except "styles", which must be
 * present or the constructor throws NullPointerException. Each style is kept twice: in a list in
 * the JSON's key order, and in a map by selector for getProperty. The font size, audio download
 * mode, audio-prepared flag and download request id can change after reading; the colours and the
 * audio switch stay fixed.
 */
package org.renvaren.app.lib.dictionary.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.renvaren.app.lib.common.app.AudioDownloadMode;
import org.renvaren.app.lib.common.app.styles.StyleInfo;
import org.renvaren.app.lib.common.settings.Settings;

/**
 * The dictionary's configuration: colours, styles, font size and audio settings.
 */
public class DictionaryConfig {
	public static final int MIN_FONT_SIZE = 10;
	public static final int MAX_FONT_SIZE = 40;
	/**
	 * Each increase or decrease moves the size by this much before it is kept within the limits.
	 */
	private static final int FONT_SIZE_STEP = 2;

	private final String backgroundColor;
	private final String textColor;
	private final boolean audioEnabled;
	private final List<StyleInfo> styles = new ArrayList<StyleInfo>();
	private final Map<String, StyleInfo> stylesBySelector = new HashMap<String, StyleInfo>();
	private int fontSize;
	private AudioDownloadMode audioDownloadMode;
	private boolean audioPrepared;
	/**
	 * Stays -1 until an id is set.
	 */
	private long downloadRequestId = -1;

	public DictionaryConfig(JSONObject json) {
		backgroundColor = json.optString("background-color", "#ffffff");
		textColor = json.optString("text-color", "#000000");
		fontSize = json.optInt("font-size", 18);
		audioEnabled = json.optBoolean("audio-enabled", true);
		// valueOf throws IllegalArgumentException when the mode is not one of the three constant
		// names.
		audioDownloadMode = AudioDownloadMode.valueOf(json.optString("audio-download-mode", "ALWAYS_PROMPT"));
		JSONObject styleList = json.optJSONObject("styles");
		for (Iterator<String> it = styleList.keys(); it.hasNext(); ) {
			String selector = it.next();
			JSONObject props = styleList.optJSONObject(selector);
			// LinkedHashMap keeps the properties in the order the JSON object gives its keys.
			Map<String, String> properties = new LinkedHashMap<String, String>();
			for (Iterator<String> names = props.keys(); names.hasNext(); ) {
				String name = names.next();
				properties.put(name, props.optString(name));
			}
			StyleInfo style = new StyleInfo(selector, properties);
			styles.add(style);
			stylesBySelector.put(selector, style);
		}
	}

	public List<StyleInfo> getStyles() {
		return styles;
	}

	/**
	 * Null when the style or the property is not configured.
	 */
	public String getProperty(String selector, String property) {
		StyleInfo style = stylesBySelector.get(selector);
		return (style != null) ? style.getProperty(property) : null;
	}

	public String getStyleProperty(String selector, String property) {
		return getProperty(selector, property);
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public String getTextColor() {
		return textColor;
	}

	public int getFontSize() {
		return fontSize;
	}

	/**
	 * Kept between MIN_FONT_SIZE and MAX_FONT_SIZE.
	 */
	public void setFontSize(int size) {
		// Clamps rather than rejects: increasing from 39 asks for 41 and keeps 40, while
		// decreasing from 11 asks for 9 and keeps 10.
		fontSize = Math.max(MIN_FONT_SIZE, Math.min(MAX_FONT_SIZE, size));
	}

	public void increaseFontSize() {
		setFontSize(fontSize + FONT_SIZE_STEP);
	}

	public void decreaseFontSize() {
		setFontSize(fontSize - FONT_SIZE_STEP);
	}

	public boolean isAudioEnabled() {
		return audioEnabled;
	}

	public AudioDownloadMode getAudioDownloadMode() {
		return audioDownloadMode;
	}

	public void setAudioDownloadMode(AudioDownloadMode mode) {
		audioDownloadMode = mode;
	}

	public void setAudioPrepared(boolean prepared) {
		audioPrepared = prepared;
	}

	public long getDownloadRequestId() {
		return downloadRequestId;
	}

	public void setDownloadRequestId(long id) {
		downloadRequestId = id;
	}

	public Settings getSettings() {
		// Returns the shared default settings, not values read from this configuration.
		return Settings.getDefault();
	}
}

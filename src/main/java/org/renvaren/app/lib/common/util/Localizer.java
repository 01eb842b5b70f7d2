package org.renvaren.app.lib.common.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's interface texts by key; a key with no text is returned as it is.
 */
public enum Localizer {
	INSTANCE;

	private final Map<String, String> texts = new HashMap<String, String>();

	public void put(String key, String text) {
		// A later put() with the same key replaces the text.
		texts.put(key, text);
	}

	public String translate(String key) {
		String text = texts.get(key);
		return (text != null) ? text : key;
	}
}

/*
 * Holds a headword's text, as read from the entry's data.
 */
package org.renvaren.app.lib.dictionary;

public class Headword {
	private final String text;

	public Headword(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}

package org.renvaren.app.lib.common.text;

import java.text.Normalizer;
import java.util.List;

/**
 * A language of the dictionary: its code, name and alphabet, and the search key its words are
 * compared on.
 */
public class WritingSystem {
	private final String code;
	private final String name;
	private final List<String> alphabet;

	public WritingSystem(String code, String name, List<String> alphabet) {
		this.code = code;
		this.name = name;
		this.alphabet = alphabet;
	}

	public String getCode() {
		return code;
	}

	public String getId() {
		return getCode();
	}

	public String getName() {
		return name;
	}

	public List<String> getAlphabet() {
		return alphabet;
	}

	/**
	 * Drops the accents, one character at a time, so the key is as long as the text and a match
	 * found in the key stands at the same place in the text. Example: "bakúngu" gives "bakungu".
	 */
	public String getSearchKey(String text) {
		// Throws a NullPointerException on null text.
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			// Only the first char of each decomposed character is kept, which drops the combining
			// accents; a letter that does not decompose is kept as it is.
			sb.append(Normalizer.normalize(text.substring(i, i + 1), Normalizer.Form.NFD).charAt(0));
		}
		return sb.toString();
	}

	public String normalize(String text) {
		// Same as getSearchKey(); it does not change the case.
		return getSearchKey(text);
	}
}

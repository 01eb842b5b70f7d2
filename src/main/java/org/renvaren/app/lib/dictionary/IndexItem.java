package org.renvaren.app.lib.dictionary;

import java.util.ArrayList;
import java.util.List;

/**
 * A word of a reversal index and the entries it points to.
 */
public class IndexItem {
	private final String lexicalForm;
	/**
	 * Starts empty; entries are added through the list that getEntries() returns.
	 */
	private final List<Entry> entries = new ArrayList<Entry>();

	public IndexItem(String lexicalForm) {
		this.lexicalForm = lexicalForm;
	}

	public String getLexicalForm() {
		return lexicalForm;
	}

	public List<Entry> getEntries() {
		return entries;
	}
}

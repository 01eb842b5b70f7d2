package org.renvaren.app.android.dictionary;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.renvaren.app.lib.common.text.WritingSystem;
import org.renvaren.app.lib.common.util.StringUtils;
import org.renvaren.app.lib.dictionary.Entry;
import org.renvaren.app.lib.dictionary.Index;
import org.renvaren.app.lib.dictionary.IndexItem;
import org.renvaren.app.lib.dictionary.Lexicon;

/**
 * Loads entries when they are needed and builds the reversal indexes from their glosses.
 */
public class IndexBuilder {
	private Lexicon dictionary;

	public void setDictionary(Lexicon dictionary) {
		this.dictionary = dictionary;
	}

	public void loadEntry(Entry entry) {
		entry.load(dictionary.getEntries());
	}

	public void load(Entry entry) {
		loadEntry(entry);
	}

	public void loadIndexItem(Index index, IndexItem item) {
		for (Entry entry : item.getEntries()) {
			loadEntry(entry);
		}
	}

	/**
	 * One item for each gloss, separated by ";", in the index's writing system, pointing to the
	 * entries that have it; the items are in the order of their search keys.
	 */
	public synchronized void buildIndex(Index index) {
		// Each index is built at most once; the lock keeps two threads from building the same
		// index together.
		if (index.isLoaded()) {
			return;
		}
		WritingSystem writingSystem = index.getWritingSystem();
		Map<String, IndexItem> items = new TreeMap<String, IndexItem>();
		for (Entry entry : dictionary.getEntries()) {
			for (String gloss : StringUtils.split(entry.getGloss(writingSystem), ';')) {
				// Glosses with the same lower-cased search key but different text stay separate
				// items and sort next to each other.
				String key = writingSystem.getSearchKey(gloss).toLowerCase() + "\t" + gloss;
				if (!items.containsKey(key)) {
					items.put(key, new IndexItem(gloss));
				}
				// An entry that has the same gloss twice is added to that item twice.
				items.get(key).getEntries().add(entry);
			}
		}
		index.setItems(new ArrayList<IndexItem>(items.values()));
	}
}

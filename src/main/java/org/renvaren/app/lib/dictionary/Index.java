package org.renvaren.app.lib.dictionary;

import java.util.List;

import org.renvaren.app.lib.common.text.WritingSystem;

/**
 * A reversal index in one writing system; its items are built the first time it is needed.
 */
public class Index {
	private final WritingSystem writingSystem;
	private List<IndexItem> items;

	public Index(WritingSystem writingSystem) {
		this.writingSystem = writingSystem;
	}

	public WritingSystem getWritingSystem() {
		return writingSystem;
	}

	public WritingSystem getLanguage() {
		return getWritingSystem();
	}

	public boolean isLoaded() {
		// The items are null until setItems() is called.
		return items != null;
	}

	public List<IndexItem> getItems() {
		return items;
	}

	public void setItems(List<IndexItem> items) {
		this.items = items;
	}

	public IndexItem getItem(int position) {
		// Throws before the items are set, or for a position outside them.
		return items.get(position);
	}
}

package org.renvaren.app.android.dictionary.viewer;

/**
 * What the entry viewer pages through: the headword list, the items of an index, or search
 * results.
 */
public enum ViewerEvent {
	VIEWER_SINGLE_ENTRY, VIEWER_INDEX_ITEM, VIEWER_SEARCH_RESULTS;

	public String getKey() {
		return name();
	}

	public static ViewerEvent fromKey(String key) {
		// Throws IllegalArgumentException for a key that is not the name of a constant.
		return valueOf(key);
	}
}

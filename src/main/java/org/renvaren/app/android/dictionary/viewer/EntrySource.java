package org.renvaren.app.android.dictionary.viewer;

import java.util.List;

import org.renvaren.app.lib.dictionary.Entry;
import org.renvaren.app.lib.dictionary.Index;
import org.renvaren.app.lib.dictionary.SearchQuery;

/**
 * What the viewer shows and where it starts: an entry of the headword list, an item of an index,
 * or the results of a search.
 */
public class EntrySource {
	private final int position;
	private final Index index;
	private final List<Entry> entries;
	private final SearchQuery query;

	/**
	 * Only one of index and entries is set, or neither; the other fields stay null.
	 */
	private EntrySource(int position, Index index, List<Entry> entries, SearchQuery query) {
		this.position = position;
		this.index = index;
		this.entries = entries;
		this.query = query;
	}

	public EntrySource(int entryIndex) {
		this(entryIndex, null, null, null);
	}

	public EntrySource(Index index, int itemIndex) {
		this(itemIndex, index, null, null);
	}

	public EntrySource(List<Entry> results, SearchQuery query) {
		// Search results always start at the first result.
		this(0, null, results, query);
	}

	public int getPosition() {
		// An entry's position, an item's position in the index, or 0 for a search.
		return position;
	}

	/**
	 * Null unless the source is an index item.
	 */
	public Index getIndex() {
		return index;
	}

	/**
	 * Null unless the source is a search.
	 */
	public List<Entry> getEntries() {
		return entries;
	}

	/**
	 * Null unless the source is a search.
	 */
	public SearchQuery getQuery() {
		return query;
	}
}

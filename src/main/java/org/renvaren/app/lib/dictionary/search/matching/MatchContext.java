package org.renvaren.app.lib.dictionary.search.matching;

import java.util.regex.Pattern;

import org.renvaren.app.lib.dictionary.SearchQuery;

/**
 * Keeps the pattern of the last query, so a search compiles it once for all the entries.
 */
public class MatchContext {
	private SearchQuery query;
	private Pattern pattern;

	public Pattern getPattern(SearchQuery query) {
		// Compared by identity: a new query object is compiled again, even with the same text.
		if (query != this.query) {
			this.query = query;
			pattern = query.compile(query.getSearchText());
		}
		return pattern;
	}
}

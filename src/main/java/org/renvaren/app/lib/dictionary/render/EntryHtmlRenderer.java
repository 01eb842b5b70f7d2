/*
 * Renders search results as one page: each entry is a link to its E- number followed by its gloss,
 * with matches of the search pattern wrapped in mark elements. setLexicon and setSearchOptions
 * must both be called before render, since render reads the language set and mark uses the pattern
 * and the query.
 */
package org.renvaren.app.lib.dictionary.render;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.renvaren.app.lib.common.text.WritingSystem;
import org.renvaren.app.lib.dictionary.Entry;
import org.renvaren.app.lib.dictionary.LanguageSet;
import org.renvaren.app.lib.dictionary.Lexicon;
import org.renvaren.app.lib.dictionary.SearchQuery;
import org.renvaren.app.lib.dictionary.config.DictionaryConfig;
import org.renvaren.app.lib.dictionary.html.HtmlBuilder;

/**
 * Renders search results, each a link to its entry, with the searched text marked.
 */
public class EntryHtmlRenderer extends HtmlBuilder {
	private SearchQuery options;
	private Pattern pattern;

	public EntryHtmlRenderer(DictionaryConfig context) {
		super(context);
	}

	public void setLexicon(Lexicon lexicon) {
		setDictionary(lexicon);
	}

	public void setSearchOptions(String text, SearchQuery options) {
		this.options = options;
		// Compiled once here and reused for every headword and gloss that render marks.
		pattern = options.compile(text);
	}

	public String render(List<Entry> entries) {
		LanguageSet languages = dictionary.getLanguageSet();
		StringBuilder sb = new StringBuilder();
		for (Entry entry : entries) {
			sb.append("<p>").append(link(entry, mark(entry.getHeadword().getText(), languages.getMainLanguage())))
					.append(" <span class=\"gloss\">").append(mark(entry.getGloss(languages.getSubtitleLanguage()), languages.getSubtitleLanguage()))
					.append("</span></p>");
		}
		return page(sb);
	}

	/**
	 * The search key is as long as the text, so a match in it marks the same place in the text.
	 */
	private String mark(String text, WritingSystem writingSystem) {
		// Searching kungu in bakúngu matches offsets 2 to 7 of the key bakungu, so the text's own
		// substring from 2 to 7, kúngu, is the one marked.
		Matcher matcher = pattern.matcher(options.getSearchKey(text, writingSystem));
		StringBuilder sb = new StringBuilder();
		int last = 0;
		while (matcher.find()) {
			sb.append(escape(text.substring(last, matcher.start()))).append("<mark>")
					.append(escape(text.substring(matcher.start(), matcher.end()))).append("</mark>");
			last = matcher.end();
		}
		// The rest after the last match, or all of the text when nothing matched, is escaped and
		// appended.
		return sb.append(escape(text.substring(last))).toString();
	}
}

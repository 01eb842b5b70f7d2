package org.renvaren.app.lib.dictionary;

import java.util.regex.Pattern;

import org.renvaren.app.lib.common.settings.Settings;
import org.renvaren.app.lib.common.text.WritingSystem;

/**
 * A search's text and options; the lexicon's search settings give the options' defaults.
 */
public class SearchQuery {
	private String text = "";
	private boolean matchWholeWords;
	private boolean matchAccents;
	private int flags;
	/**
	 * Must be set before compile() or Entry.matches(), which read its languages.
	 */
	private LanguageSet languageSet;

	public SearchQuery(Settings searchSettings) {
		matchWholeWords = searchSettings.getBoolean("match-whole-words", false);
		matchAccents = searchSettings.getBoolean("match-accents", false);
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getSearchText() {
		return text;
	}

	public void setMatchWholeWords(boolean matchWholeWords) {
		this.matchWholeWords = matchWholeWords;
	}

	public void setMatchAccents(boolean matchAccents) {
		this.matchAccents = matchAccents;
	}

	/**
	 * Flags of java.util.regex.Pattern, such as CASE_INSENSITIVE.
	 */
	public void setFlags(int flags) {
		this.flags = flags;
	}

	public void setLanguageSet(LanguageSet languageSet) {
		this.languageSet = languageSet;
	}

	public LanguageSet getLanguageSet() {
		return languageSet;
	}

	public SearchQuery getOptions() {
		return this;
	}

	/**
	 * The text to match against: as it is when accents must match, else its search key.
	 */
	public String getSearchKey(String text, WritingSystem writingSystem) {
		return matchAccents ? text : writingSystem.getSearchKey(text);
	}

	/**
	 * The pattern for the given text with this query's options; it is to be used on search keys.
	 * A whole word has no letter or digit on either side.
	 */
	public Pattern compile(String text) {
		// Quoted, so the text matches literally; the key is made with the main language's rules
		// even when a gloss is searched.
		String regex = Pattern.quote(getSearchKey(text, languageSet.getMainLanguage()));
		if (matchWholeWords) {
			// Example: "ba" then matches in "ba ku" but not in "baku".
			regex = "(?<![\\p{L}\\p{N}])" + regex + "(?![\\p{L}\\p{N}])";
		}
		// flags are 0 unless setFlags() is called, so matching is case-sensitive by default.
		return Pattern.compile(regex, flags);
	}
}

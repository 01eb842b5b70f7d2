package org.renvaren.app.lib.dictionary;

import org.renvaren.app.lib.common.text.WritingSystem;

/**
 * The language of the headwords and the language their glosses are shown in.
 */
public class LanguageSet {
	private final WritingSystem mainLanguage;
	private final WritingSystem subtitleLanguage;

	public LanguageSet(WritingSystem mainLanguage, WritingSystem subtitleLanguage) {
		this.mainLanguage = mainLanguage;
		// Either can be null: Lexicon passes null when "subtitle-language" names no language it
		// has read.
		this.subtitleLanguage = subtitleLanguage;
	}

	public WritingSystem getMainLanguage() {
		return mainLanguage;
	}

	public WritingSystem getSubtitleLanguage() {
		return subtitleLanguage;
	}
}

package org.renvaren.app.lib.dictionary;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.renvaren.app.lib.common.text.WritingSystem;
import org.renvaren.app.lib.dictionary.search.matching.MatchContext;

/**
 * A dictionary entry. Its headword, sort key and glosses are read at once, for the lists; its
 * part of speech, audio and cross-references are read by load(), when a page or a search needs
 * them.
 */
public class Entry {
	private final int index;
	private final JSONObject data;
	private final Headword headword;
	private final String sortKey;
	private final int sortNumber;
	private final List<Entry> subentries = new ArrayList<Entry>();
	private Entry parent;
	private boolean loaded;
	private String partOfSpeech;
	private String audio;
	private final List<Entry> references = new ArrayList<Entry>();

	public Entry(int index, JSONObject data, WritingSystem language) {
		this.index = index;
		this.data = data;
		// optString gives "" when "hw" is missing, so the headword text is never null.
		headword = new Headword(data.optString("hw"));
		// Compared without accents or case. Example: "Bakúngu" gives "bakungu".
		sortKey = language.getSearchKey(headword.getText()).toLowerCase();
		// 0 when the entry has no "hn".
		sortNumber = data.optInt("hn");
	}

	/**
	 * Reads the rest of the entry once; the cross-references are looked up in the given list.
	 */
	public synchronized void load(List<Entry> entries) {
		// Synchronized, so two threads cannot both read the entry and add its references twice.
		if (!loaded) {
			partOfSpeech = data.optString("pos");
			// Null, not "", when there is no audio.
			audio = data.optString("audio", null);
			JSONArray see = data.optJSONArray("see");
			for (int i = 0; see != null && i < see.length(); i++) {
				// Each "see" number is a position in the given list; a number outside it throws,
				// and a value that is not a number is read as 0.
				references.add(entries.get(see.optInt(i)));
			}
			loaded = true;
		}
	}

	/**
	 * Also adds this entry to the parent's subentries, so a second call adds it there twice.
	 */
	void setParent(Entry parent) {
		this.parent = parent;
		parent.subentries.add(this);
	}

	/**
	 * The position in the lexicon's entries; an "E-" link and the viewer's pages use it.
	 */
	public int getIndex() {
		return index;
	}

	public int getEntryIndex() {
		return getIndex();
	}

	public Headword getHeadword() {
		return headword;
	}

	public String getSortKey() {
		return sortKey;
	}

	public int getSortNumber() {
		return sortNumber;
	}

	public boolean isSubentry() {
		return parent != null;
	}

	public Entry getParent() {
		return parent;
	}

	public List<Entry> getSubentries() {
		return subentries;
	}

	/**
	 * The glosses in the given language, or "" when there are none.
	 */
	public String getGloss(WritingSystem language) {
		JSONObject glosses = data.optJSONObject("gloss");
		// optString gives "" when the language has no gloss.
		return (glosses != null) ? glosses.optString(language.getId()) : "";
	}

	public String getPartOfSpeech() {
		// Null until load() has run.
		return partOfSpeech;
	}

	/**
	 * The audio file name, or null.
	 */
	public String getAudio() {
		return audio;
	}

	public List<Entry> getReferences() {
		// Empty until load() has run.
		return references;
	}

	/**
	 * True when the query is found in the headword or in the glosses of the language set's
	 * subtitle language.
	 */
	public boolean matches(SearchQuery query, MatchContext context) {
		// The context's pattern when there is one, else the search text compiled with the query's
		// options.
		Pattern pattern = (context != null) ? context.getPattern(query) : query.compile(query.getSearchText());
		WritingSystem main = query.getLanguageSet().getMainLanguage();
		WritingSystem subtitle = query.getLanguageSet().getSubtitleLanguage();
		// Both texts are turned into search keys as the pattern was, unless accents must match;
		// the gloss uses the subtitle language's rules.
		return pattern.matcher(query.getSearchKey(headword.getText(), main)).find()
				|| pattern.matcher(query.getSearchKey(getGloss(subtitle), subtitle)).find();
	}
}

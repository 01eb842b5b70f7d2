/*
 * Builds the whole dictionary model in the constructor from one JSON object, in a set order.
 * Languages come first, since the default language, the language set, the indexes and each entry's
 * sort key look them up. Then come the configuration, search settings, audio sources and audio
 * files, then the entries. Parent links are made only after every entry exists, since a parent may
 * stand after its subentry. A missing "languages", "search", "audio-sources", "audio", "indexes"
 * or "entries" section makes the constructor throw NullPointerException. The getters hand out the
 * internal lists and maps themselves.
 */
package org.renvaren.app.lib.dictionary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.renvaren.app.lib.common.app.Audio;
import org.renvaren.app.lib.common.app.AudioSource;
import org.renvaren.app.lib.common.settings.Settings;
import org.renvaren.app.lib.common.text.WritingSystem;
import org.renvaren.app.lib.common.util.StringUtils;
import org.renvaren.app.lib.dictionary.config.DictionaryConfig;

/**
 * The dictionary: its languages, entries, reversal indexes, audio and configuration, read from
 * one JSON document. The entries are stored in sort order, the main entries before the
 * subentries, so a main entry's position is the same in getEntries() and getIndexEntries().
 */
public class Lexicon {
	/**
	 * Keyed by each language's "id"; a repeated id keeps the last language read.
	 */
	private final Map<String, WritingSystem> languages = new HashMap<String, WritingSystem>();
	private final WritingSystem language;
	private final LanguageSet languageSet;
	private final DictionaryConfig config;
	private final Settings searchSettings = new Settings();
	private final Map<String, AudioSource> audioSources = new HashMap<String, AudioSource>();
	private final Map<String, Audio> audios = new HashMap<String, Audio>();
	private final List<Index> indexes = new ArrayList<Index>();
	private final List<Entry> entries = new ArrayList<Entry>();
	private final List<Entry> indexEntries = new ArrayList<Entry>();

	public Lexicon(JSONObject json) {
		JSONArray langs = json.optJSONArray("languages");
		for (int i = 0; i < langs.length(); i++) {
			JSONObject lang = langs.optJSONObject(i);
			String id = lang.optString("id");
			languages.put(id, new WritingSystem(id, lang.optString("name"), StringUtils.split(lang.optString("alphabet"), ' ')));
		}
		// The first language in the list is the headword language, used for every entry's sort
		// key.
		language = languages.get(langs.optJSONObject(0).optString("id"));
		// A subtitle-language id not among the languages gives a null subtitle language.
		languageSet = new LanguageSet(language, languages.get(json.optString("subtitle-language")));
		config = new DictionaryConfig(json);
		JSONObject search = json.optJSONObject("search");
		for (Iterator<String> it = search.keys(); it.hasNext(); ) {
			String key = it.next();
			searchSettings.put(key, search.optString(key));
		}
		JSONObject sources = json.optJSONObject("audio-sources");
		for (Iterator<String> it = sources.keys(); it.hasNext(); ) {
			String id = it.next();
			JSONObject source = sources.optJSONObject(id);
			// Type.valueOf throws IllegalArgumentException for a type name that is not one of the
			// four constants.
			audioSources.put(id, new AudioSource(AudioSource.Type.valueOf(source.optString("type")),
					source.optString("folder"), source.optString("url")));
		}
		JSONObject audioFiles = json.optJSONObject("audio");
		for (Iterator<String> it = audioFiles.keys(); it.hasNext(); ) {
			String file = it.next();
			// Each key is a file name and its value the id of its audio source, which
			// getAudioSource reads back.
			audios.put(file, new Audio(file, audioFiles.optString(file)));
		}
		JSONArray indexLanguages = json.optJSONArray("indexes");
		for (int i = 0; i < indexLanguages.length(); i++) {
			// An index language id not among the languages gives an index with a null writing
			// system.
			indexes.add(new Index(languages.get(indexLanguages.optString(i))));
		}
		JSONArray list = json.optJSONArray("entries");
		for (int i = 0; i < list.length(); i++) {
			// Each entry's index is its place in the "entries" array, which the "parent" numbers
			// and getEntryAt rely on.
			entries.add(new Entry(i, list.optJSONObject(i), language));
		}
		for (int i = 0; i < list.length(); i++) {
			// -1 when "parent" is absent; such an entry is a main entry.
			int parent = list.optJSONObject(i).optInt("parent", -1);
			if (parent >= 0) {
				// The parent number must be a valid position, else entries.get throws
				// IndexOutOfBoundsException.
				entries.get(i).setParent(entries.get(parent));
			} else {
				indexEntries.add(entries.get(i));
			}
		}
	}

	public WritingSystem getLanguage() {
		return language;
	}

	public WritingSystem getDefaultWritingSystem() {
		return getLanguage();
	}

	public LanguageSet getLanguageSet() {
		return languageSet;
	}

	public DictionaryConfig getStyles() {
		return config;
	}

	public List<Entry> getEntries() {
		return entries;
	}

	/**
	 * The main entries, the subentries left out.
	 */
	public List<Entry> getIndexEntries() {
		return indexEntries;
	}

	/**
	 * Null when there is no entry at the position.
	 */
	public Entry getEntryAt(int position) {
		// With 3 entries, positions 0 to 2 give an entry, while -1 and 3 both give null.
		return (position >= 0 && position < entries.size()) ? entries.get(position) : null;
	}

	public Entry getEntry(int position) {
		return getEntryAt(position);
	}

	public List<Index> getIndexes() {
		return indexes;
	}

	public Index getIndex(int position) {
		// Unlike getEntryAt, an out-of-range position throws IndexOutOfBoundsException.
		return indexes.get(position);
	}

	/**
	 * Looks the audio up by the file name at the end of the path.
	 */
	public Audio getAudio(String path) {
		// "sounds/a.mp3" looks up "a.mp3"; a path with no slash is used whole, since lastIndexOf
		// gives -1 and the substring starts at 0.
		return audios.get(path.substring(path.lastIndexOf('/') + 1));
	}

	public AudioSource getAudioSource(Audio audio) {
		return audioSources.get(audio.getSourceId());
	}

	public Settings getSearchSettings() {
		return searchSettings;
	}

	public boolean usesMatchContext() {
		// False when the lexicon's search settings do not set "match-context".
		return searchSettings.getBoolean("match-context", false);
	}
}

/*
 * Plain JUnit tests, with no Android runtime, of the rules on the sample dictionary: search keys,
 * matching, the reversal index, subentries, entry details loaded on demand, marked results, font
 * size bounds and small string helpers. Each test reads the JSON from the assets folder into a new
 * Lexicon and points the IndexBuilder at it, so index builds and entry loads in one test don't
 * reach the next.
 */
package org.renvaren.app.lib.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.renvaren.app.android.dictionary.IndexBuilder;
import org.renvaren.app.lib.common.app.AudioSource;
import org.renvaren.app.lib.common.util.CommonUtils;
import org.renvaren.app.lib.common.util.StringUtils;
import org.renvaren.app.lib.dictionary.config.DictionaryConfig;
import org.renvaren.app.lib.dictionary.render.EntryHtmlRenderer;
import org.renvaren.app.lib.dictionary.search.matching.MatchContext;

/**
 * The rules the jobs rest on, on the shipped sample dictionary.
 */
public class DictionaryRulesTest {
	private Lexicon lexicon;
	private final IndexBuilder builder = new IndexBuilder();

	@Before
	public void readDictionary() throws Exception {
		// The path is relative to the working directory, so the tests must run from the module
		// folder.
		lexicon = new Lexicon(new JSONObject(new String(Files.readAllBytes(Paths.get("src/main/assets/dictionary.json")), StandardCharsets.UTF_8)));
		builder.setDictionary(lexicon);
	}

	private SearchQuery query(String text, boolean wholeWords, boolean accents) {
		SearchQuery query = new SearchQuery(lexicon.getSearchSettings());
		query.setText(text);
		query.setMatchWholeWords(wholeWords);
		query.setMatchAccents(accents);
		query.setFlags(66);
		query.setLanguageSet(lexicon.getLanguageSet());
		return query;
	}

	private List<String> found(SearchQuery query, MatchContext context) {
		List<String> headwords = new ArrayList<String>();
		for (Entry entry : lexicon.getEntries()) {
			if (entry.matches(query, context)) {
				headwords.add(entry.getHeadword().getText());
			}
		}
		return headwords;
	}

	@Test
	public void searchKeyDropsTheAccentsAndKeepsTheLength() {
		// ekerándi keys to ekerandi, still eight letters, which lets the renderer mark a match at
		// the same offsets.
		assertEquals("ekerandi", lexicon.getLanguage().getSearchKey("ekerándi"));
		assertEquals("ekerandi", lexicon.getLanguage().normalize("ekerándi"));
	}

	@Test
	public void matchingHonoursWholeWordsAccentsAndCaseInHeadwordsAndGlosses() {
		// Case by case: whole words drops abánto, whose gloss has persons; wor is only part of a
		// word; WOR matches despite case; bakungu finds bakúngu unless accents must match; BAKÚNGU
		// with accents on still finds it.
		assertEquals(Arrays.asList("omonto", "omonto omonene"), found(query("person", true, false), null));
		assertEquals(Arrays.asList("abánto", "omonto", "omonto omonene"), found(query("person", false, false), null));
		assertEquals(Collections.emptyList(), found(query("wor", true, false), null));
		assertEquals(Arrays.asList("ogokóra"), found(query("WOR", false, false), null));
		assertEquals(Arrays.asList("bakúngu"), found(query("bakungu", false, false), null));
		assertEquals(Collections.emptyList(), found(query("bakungu", false, true), null));
		assertEquals(Arrays.asList("bakúngu"), found(query("BAKÚNGU", true, true), null));
	}

	@Test
	public void matchContextCompilesTheNextQueryAgain() {
		MatchContext context = new MatchContext();
		assertEquals(Arrays.asList("ekerándi"), found(query("gourd", false, false), context));
		assertEquals(Arrays.asList("egesicho"), found(query("door", false, false), context));
	}

	@Test
	public void reversalIndexHasAnItemPerGlossInSearchKeyOrderAndIsBuiltOnce() {
		// The index starts unbuilt; a second buildIndex leaves the same list object in place.
		Index index = lexicon.getIndex(0);
		assertFalse(index.isLoaded());
		builder.buildIndex(index);
		List<IndexItem> items = index.getItems();
		// One item per gloss phrase in search key order: door is first, important person fifth, to
		// work eleventh.
		assertEquals(12, items.size());
		assertEquals("door", items.get(0).getLexicalForm());
		assertEquals("important person", items.get(4).getLexicalForm());
		assertEquals(Arrays.asList(lexicon.getEntry(8)), items.get(4).getEntries());
		assertEquals("to work", items.get(10).getLexicalForm());
		builder.buildIndex(index);
		assertSame(items, index.getItems());
	}

	@Test
	public void subentriesStayOutOfTheHeadwordListAndPointToTheirParent() {
		// Entry 8 is a subentry of entry 7; getEntryAt(9) and getEntry(-1) give null rather than
		// throwing.
		assertEquals(8, lexicon.getIndexEntries().size());
		Entry subentry = lexicon.getEntry(8);
		assertTrue(subentry.isSubentry());
		assertSame(lexicon.getEntry(7), subentry.getParent());
		assertEquals(Arrays.asList(subentry), lexicon.getEntry(7).getSubentries());
		assertNull(lexicon.getEntryAt(9));
		assertNull(lexicon.getEntry(-1));
		// omonto.wav has a DOWNLOAD source, the case that AudioTest drives through the download
		// prompt.
		assertEquals(AudioSource.Type.DOWNLOAD, lexicon.getAudioSource(lexicon.getAudio("audio/omonto.wav")).getType());
	}

	@Test
	public void entryDetailsAreReadWhenTheEntryLoads() {
		Entry entry = lexicon.getEntry(0);
		// The part of speech stays null until builder.load reads the entry's details, e.g. n for
		// abánto.
		assertNull(entry.getPartOfSpeech());
		builder.load(entry);
		assertEquals("n", entry.getPartOfSpeech());
		assertEquals(Arrays.asList(lexicon.getEntry(7)), entry.getReferences());
	}

	@Test
	public void resultsMarkTheMatchAtItsPlaceInTheAccentedText() {
		// Entry 3 is bakúngu; kungu matches in its unaccented key, and the mark lands on kúngu in
		// the accented headword.
		EntryHtmlRenderer renderer = new EntryHtmlRenderer(lexicon.getStyles());
		renderer.setLexicon(lexicon);
		SearchQuery query = query("kungu", false, false);
		renderer.setSearchOptions(query.getSearchText(), query.getOptions());
		String html = renderer.render(Arrays.asList(lexicon.getEntry(3)));
		assertTrue(html, html.contains("<a href=\"E-3\">ba<mark>kúngu</mark></a> <span class=\"gloss\">women</span>"));
		assertFalse("ui styles stay out of the page", html.contains("ui."));
	}

	@Test
	public void fontSizeStepsWithinItsBounds() {
		DictionaryConfig config = lexicon.getStyles();
		// From the sample's size one step gives 20; a step above the maximum clamps to
		// MAX_FONT_SIZE, and a step down from the minimum stays there.
		config.increaseFontSize();
		assertEquals(20, config.getFontSize());
		config.setFontSize(100);
		config.increaseFontSize();
		assertEquals(DictionaryConfig.MAX_FONT_SIZE, config.getFontSize());
		config.setFontSize(DictionaryConfig.MIN_FONT_SIZE);
		config.decreaseFontSize();
		assertEquals(DictionaryConfig.MIN_FONT_SIZE, config.getFontSize());
	}

	@Test
	public void linksAndListsAreReadFromTheirText() {
		// The target is the text after the slash, split trims each piece and drops the empty one
		// between the two semicolons, and getFolder drops the file name.
		assertEquals("E-12", CommonUtils.getLinkTarget("file:///android_asset/E-12"));
		assertEquals(Arrays.asList("to work", "to do"), StringUtils.split(" to work;; to do ", ';'));
		assertEquals("a/b", StringUtils.getFolder("a/b/c.wav"));
	}
}

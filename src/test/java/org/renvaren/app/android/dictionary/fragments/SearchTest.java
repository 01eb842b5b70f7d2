/*
 * Robolectric tests of the search screen: the menu opens it, a text box and two check boxes set
 * the query, the search button runs it, and the result page is read back as HTML. AsyncTasks are
 * made to run at once, so a search has finished when Screen.idle returns. results goes back after
 * reading a page, so the next search in the same test starts from the search screen.
 */
package org.renvaren.app.android.dictionary.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.renvaren.app.android.dictionary.DictionaryApplication;
import org.renvaren.app.android.dictionary.ProgressDialog2;
import org.renvaren.app.android.dictionary.R;
import org.renvaren.app.lib.dictionary.Entry;
import org.renvaren.webonary.gusiilaay.AppMainActivity;
import org.renvaren.webonary.gusiilaay.Screen;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	private AppMainActivity main;

	@Before
	public void openSearch() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		main = Screen.start();
		// Menu item id 1 opens search, as the first test checks.
		shadowOf(main).clickMenuItem(1);
		Screen.idle();
	}

	private void search(String text, boolean wholeWords, boolean accents) {
		((EditText) main.findViewById(R.id.edtSearch)).setText(text);
		((CheckBox) main.findViewById(R.id.chkMatchWholeWords)).setChecked(wholeWords);
		((CheckBox) main.findViewById(R.id.chkMatchAccents)).setChecked(accents);
		main.findViewById(R.id.btnSearch).performClick();
		Screen.idle();
	}

	private String results(String text, boolean wholeWords, boolean accents) {
		search(text, wholeWords, accents);
		String html = Screen.pageHtml(main);
		// Going back returns to the search screen, whose text box and check boxes the next search
		// sets again.
		main.onBackPressed();
		Screen.idle();
		return html;
	}

	@Test
	public void searchScreenHasItsLabelsAndLetterButtonsThatTypeAtTheCursor() {
		assertTrue(Screen.current(main) instanceof SearchFragment);
		String texts = Screen.texts(main);
		assertTrue(texts, texts.startsWith("Search\nSearch\nMatch whole words\nMatch accents\na\ná\nb\n"));
		EditText box = (EditText) main.findViewById(R.id.edtSearch);
		assertEquals("Type a word", box.getHint());
		box.setText("bkúngu");
		// With the cursor after b, the first letter button inserts a there, giving bakúngu with
		// the cursor at 2.
		box.setSelection(1);
		((LinearLayout) main.findViewById(R.id.barButtons)).getChildAt(0).performClick();
		assertEquals("bakúngu", box.getText().toString());
		assertEquals(2, box.getSelectionStart());
	}

	@Test
	public void resultsAreMarkedAndTheirLinksOpenTheEntry() {
		// The spaces are dropped, so the title reads person. The match is not limited to whole
		// words, so the person inside persons in abánto's gloss is marked too.
		search(" person ", false, false);
		String html = Screen.pageHtml(main);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog2);
		assertEquals("person", ((TextView) main.findViewById(R.id.txtTitle)).getText().toString());
		assertTrue(html, html.contains("<p><a href=\"E-0\">abánto</a> <span class=\"gloss\">people; <mark>person</mark>s</span></p>"
				+ "<p><a href=\"E-7\">omonto</a> <span class=\"gloss\"><mark>person</mark></span></p>"
				+ "<p><a href=\"E-8\">omonto omonene</a> <span class=\"gloss\">elder; important <mark>person</mark></span></p>"));
		Screen.tapLink(main, "E-7");
		assertEquals("omonto", ((TextView) main.findViewById(R.id.txtTitle)).getText().toString());
	}

	@Test
	public void wholeWordsAndAccentsNarrowTheResults() {
		// Whole words drops abánto, whose gloss has only persons; bakungu finds bakúngu unless
		// accents must match.
		String html = results("person", true, false);
		assertTrue(html, html.contains("E-7") && html.contains("E-8") && !html.contains("E-0"));
		assertTrue(results("bakungu", false, false).contains("<mark>bakúngu</mark>"));
		assertTrue(results("bakungu", false, true).contains("No entries were found."));
	}

	@Test
	public void blankTextStartsNoSearch() {
		Dialog before = ShadowDialog.getLatestDialog();
		// Only spaces: no progress dialog opens and the search screen stays.
		search("   ", false, false);
		assertSame(before, ShadowDialog.getLatestDialog());
		assertTrue(Screen.current(main) instanceof SearchFragment);
	}

	@Test
	public void resultsAreSortedBySortKeyThenSortNumber() {
		List<Entry> entries = ((DictionaryApplication) main.getApplication()).getLexicon().getEntries();
		// Entries 7, 2 and 1, given out of order, come back as 1, 2, 7.
		List<Entry> results = new ArrayList<Entry>(Arrays.asList(entries.get(7), entries.get(2), entries.get(1)));
		results.sort(SearchFragment.ENTRY_COMPARATOR);
		assertEquals(Arrays.asList(entries.get(1), entries.get(2), entries.get(7)), results);
	}
}

/*
 * Robolectric tests of the entry viewer: opening an entry or index item by number, paging with the
 * previous and next buttons, the title and title bar colour, and the HTML of the shown page,
 * including links whose taps open other entries. Each test starts the main activity through
 * Screen.start and idles the looper after each step, so the new screen is in place before it is
 * checked.
 */
package org.renvaren.webonary.gusiilaay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.renvaren.app.android.dictionary.DictionaryApplication;
import org.renvaren.app.android.dictionary.R;

@RunWith(RobolectricTestRunner.class)
public class EntryViewerTest {

	private static String title(AppMainActivity main) {
		return ((TextView) main.findViewById(R.id.txtTitle)).getText().toString();
	}

	private static int visibility(AppMainActivity main, int id) {
		return main.findViewById(id).getVisibility();
	}

	/**
	 * Entry pages and index item pages show different title bar colours here.
	 */
	private static int titleBarColor(AppMainActivity main) {
		return ((ColorDrawable) main.findViewById(R.id.titleBar).getBackground()).getColor();
	}

	@Test
	public void viewerPagesThroughTheHeadwordsAndHidesAButtonAtEachEnd() {
		AppMainActivity main = Screen.start();
		main.onEntrySelected(0);
		Screen.idle();
		assertEquals("abánto", title(main));
		assertEquals(Color.parseColor("#00695c"), titleBarColor(main));
		// Entry 0 is first in the headword list, so previous is hidden; entry 7, the last, hides
		// next.
		assertEquals(View.GONE, visibility(main, R.id.btnPrev));
		assertEquals(View.VISIBLE, visibility(main, R.id.btnNext));
		main.findViewById(R.id.btnNext).performClick();
		Screen.idle();
		assertEquals("baba", title(main));
		assertEquals(View.VISIBLE, visibility(main, R.id.btnPrev));
		main.onEntrySelected(7);
		Screen.idle();
		assertEquals("omonto", title(main));
		assertEquals(View.GONE, visibility(main, R.id.btnNext));
	}

	@Test
	public void entryPageHoldsTheEntryItsSubentryLinksAndConfiguredStyles() {
		AppMainActivity main = Screen.start();
		main.onEntrySelected(7);
		Screen.idle();
		String html = Screen.pageHtml(main);
		// The style element starts with the config's body rule, then the configured .headword
		// rule.
		assertTrue(html, html.contains("<style>body { font-size: 18px; color: #212121; background-color: #fffdf7; } .headword { color: #004d40; font-weight: bold; }"));
		assertTrue(html, html.contains("<span class=\"headword\">omonto</span> <span class=\"pos\">n</span> <a class=\"audio\" href=\"A-omonto.wav\">"));
		assertTrue(html, html.contains("<p class=\"gloss\">person</p><p class=\"sub\"><span class=\"headword\">omonto omonene</span>"));
		assertTrue(html, html.contains("<a href=\"E-0\">abánto</a>"));
	}

	@Test
	public void entryLinkOpensTheEntryAndASubentryOpensItsParent() {
		AppMainActivity main = Screen.start();
		main.onEntrySelected(0);
		Screen.idle();
		// E-2 opens bába; E-8 opens omonto, the parent of that subentry; E-9 is past the end, so
		// no screen is added.
		Screen.tapLink(main, "E-2");
		assertEquals("bába", title(main));
		Screen.tapLink(main, "E-8");
		assertEquals("omonto", title(main));
		int screens = main.getSupportFragmentManager().getBackStackEntryCount();
		Screen.tapLink(main, "E-9");
		assertEquals("a number past the end does nothing", screens, main.getSupportFragmentManager().getBackStackEntryCount());
	}

	@Test
	public void indexItemPageShowsTheItemWithLinksToItsEntries() {
		AppMainActivity main = Screen.start();
		// Item 4 of the first index is important person, whose only entry is 8.
		main.onIndexSelected(((DictionaryApplication) main.getApplication()).getLexicon().getIndex(0), 4);
		Screen.idle();
		assertEquals("important person", title(main));
		assertEquals(Color.parseColor("#4e342e"), titleBarColor(main));
		String html = Screen.pageHtml(main);
		assertTrue(html, html.contains("<p class=\"headword\">important person</p><p><a href=\"E-8\">omonto omonene</a>"));
		Screen.tapLink(main, "E-8");
		assertEquals("omonto", title(main));
	}
}

/*
 * Checks the word list screen under Robolectric: its tabs and colours, headword filtering and
 * opening an entry, and the reversal index built behind a progress dialog. Each test starts the
 * app through Screen, takes the visible page of the current fragment, and walks its view tree to
 * find the ListView and EditText. Setting the search box and then idling lets the filter run
 * before counts are read. A row click opens the entry viewer, whose title the helpers read.
 */
package org.renvaren.webonary.gusiilaay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.renvaren.app.android.dictionary.ProgressDialog2;
import org.renvaren.app.android.dictionary.R;
import org.renvaren.app.android.dictionary.fragments.EntryListFragment;
import org.renvaren.app.android.dictionary.fragments.EntryViewerFragment2;
import org.renvaren.app.android.dictionary.fragments.IndexListFragment;

@RunWith(RobolectricTestRunner.class)
public class WordListsTest {

	/**
	 * Asks the adapter for a fresh row view and reads the first TextView found depth first, so
	 * that text counts as the row's title.
	 */
	private static String titleOfRow(ListView list, int row) {
		return ((TextView) Screen.find(list.getAdapter().getView(row, null, list), TextView.class)).getText().toString();
	}

	private static String viewerTitle(AppMainActivity main) {
		return ((TextView) main.findViewById(R.id.txtTitle)).getText().toString();
	}

	@Test
	public void listsScreenHasATabPerListInTheConfiguredColours() {
		AppMainActivity main = Screen.start();
		TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
		assertEquals("Gusii", tabs.getTabAt(0).getText());
		assertEquals("English", tabs.getTabAt(1).getText());
		assertEquals(Color.parseColor("#00695c"), ((ColorDrawable) tabs.getBackground()).getColor());
		assertEquals(Color.parseColor("#fffdf7"), ((ColorDrawable) Screen.page(Screen.current(main)).getView().getBackground()).getColor());
	}

	@Test
	public void headwordPrefixNarrowsTheListAndATapOpensThatEntry() {
		AppMainActivity main = Screen.start();
		Fragment page = Screen.page(Screen.current(main));
		assertTrue(page instanceof IndexListFragment);
		ListView list = Screen.find(page.getView(), ListView.class);
		assertEquals("main entries only", 8, list.getCount());
		EditText box = Screen.find(page.getView(), EditText.class);
		box.setText("BA");
		Screen.idle();
		assertEquals(3, list.getCount());
		assertEquals("bakúngu", titleOfRow(list, 2));
		// Clearing the box restores all 8 rows before any idle. Lower-case "ba" then narrows the
		// list the same way "BA" did, and row 1 is tapped.
		box.setText("");
		assertEquals(8, list.getCount());
		box.setText("ba");
		list.performItemClick(null, 1, 1);
		Screen.idle();
		assertTrue(Screen.current(main) instanceof EntryViewerFragment2);
		assertEquals("bába", viewerTitle(main));
		// After going back, the page and its ListView are looked up afresh. A count of 3 means the
		// "ba" filter survived the trip.
		main.onBackPressed();
		Screen.idle();
		assertEquals("the list comes back as it was", 3, Screen.find(Screen.page(Screen.current(main)).getView(), ListView.class).getCount());
	}

	@Test
	public void reversalIndexIsBuiltOnceUnderAProgressDialogAndFiltersOnItsSearchKey() {
		AppMainActivity main = Screen.start();
		// The dialog shows during start. The second of idling inside Screen.start lets the index
		// build finish and dismiss it.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog2);
		assertFalse("dismissed when the index is built", ShadowDialog.getLatestDialog().isShowing());
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
		// Idling after the pager switch makes the second tab's fragment the visible-hint child
		// that Screen.page returns.
		Screen.idle();
		Fragment page = Screen.page(Screen.current(main));
		assertTrue(page instanceof EntryListFragment);
		ListView list = Screen.find(page.getView(), ListView.class);
		assertEquals(12, list.getCount());
		assertEquals("door", titleOfRow(list, 0));
		// "Per" leaves 2 of the 12 rows, and row 1 opens "persons", whose HTML links to a Gusii
		// headword.
		Screen.find(page.getView(), EditText.class).setText("Per");
		Screen.idle();
		assertEquals(2, list.getCount());
		list.performItemClick(null, 1, 1);
		Screen.idle();
		assertEquals("persons", viewerTitle(main));
		assertTrue(Screen.pageHtml(main).contains("<a href=\"E-0\">abánto</a>"));
	}
}

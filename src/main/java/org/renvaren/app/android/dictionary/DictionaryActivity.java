/*
 * Hosts the dictionary's screens as fragments in the content view, starting with MainListsFragment
 * and stacking each further screen on the back stack. Selections from the lists and search results
 * become an EntrySource that is stored here before EntryViewerFragment2 is shown, so the viewer
 * can read it back through getEntrySource. The options menu opens search, a text-size popup, and
 * sharing of the app link, the app file or the entry on screen. Font-size changes are saved to the
 * default shared preferences and pushed to the viewer; resuming repaints the current screen.
 */
package org.renvaren.app.android.dictionary;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import java.util.List;

import org.renvaren.app.android.common.components.Finishable;
import org.renvaren.app.android.common.components.Refreshable;
import org.renvaren.app.android.common.components.ShareHelper;
import org.renvaren.app.android.dictionary.fontsize.FontSizePopup;
import org.renvaren.app.android.dictionary.fragments.EntryFragment;
import org.renvaren.app.android.dictionary.fragments.EntryListFragment;
import org.renvaren.app.android.dictionary.fragments.EntryViewerFragment;
import org.renvaren.app.android.dictionary.fragments.EntryViewerFragment2;
import org.renvaren.app.android.dictionary.fragments.IndexListFragment;
import org.renvaren.app.android.dictionary.fragments.MainListsFragment;
import org.renvaren.app.android.dictionary.fragments.SearchFragment;
import org.renvaren.app.android.dictionary.viewer.EntrySource;
import org.renvaren.app.android.dictionary.viewer.ViewerEvent;
import org.renvaren.app.lib.callback.SeekBarCallback;
import org.renvaren.app.lib.common.util.Localizer;
import org.renvaren.app.lib.dictionary.Entry;
import org.renvaren.app.lib.dictionary.Index;
import org.renvaren.app.lib.dictionary.Lexicon;
import org.renvaren.app.lib.dictionary.SearchQuery;
import org.renvaren.app.lib.dictionary.config.DictionaryConfig;

/**
 * The main screen: the word lists first, then the entry viewer, the search and its results, each
 * over the one before; the viewer shows the EntrySource that was last picked.
 */
public class DictionaryActivity extends AppCompatActivity implements EntryListFragment.OnIndexSelectedListener,
		IndexListFragment.EntrySelectedListener, EntryViewerFragment.OnFullScreenToggleListener, Finishable,
		SearchFragment.SearchResultsListener, Refreshable {
	/**
	 * Item ids of the options menu, matched in onOptionsItemSelected.
	 */
	private static final int MENU_SEARCH = 1;
	private static final int MENU_TEXT_SIZE = 2;
	private static final int MENU_SHARE_LINK = 3;
	private static final int MENU_SHARE_APK = 4;
	private static final int MENU_SHARE = 5;

	/**
	 * Set by showViewer just before the viewer fragment is created; stays null until the first
	 * selection.
	 */
	private EntrySource entrySource;
	private boolean fullScreen;
	/**
	 * False only until the first onPostResume, so the first showing skips refresh.
	 */
	private boolean painted;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On a recreated activity the fragment manager restores its own fragments, so the lists
		// are added only on a fresh start.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainListsFragment()).commit();
		}
	}

	/**
	 * Back at the front, the screen takes the configured colours again; at the first start it is
	 * painted as it is built.
	 */
	@Override
	protected void onPostResume() {
		super.onPostResume();
		if (painted) {
			refresh();
		}
		painted = true;
	}

	private DictionaryApplication getDictionaryApplication() {
		return (DictionaryApplication) getApplication();
	}

	private DictionaryConfig getConfig() {
		return getDictionaryApplication().getLexicon().getStyles();
	}

	private Fragment getCurrentFragment() {
		return getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	private void show(Fragment fragment) {
		// addToBackStack lets the back button return to the screen that was replaced.
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).addToBackStack(null).commit();
	}

	private void showViewer(EntrySource source, ViewerEvent event) {
		entrySource = source;
		show(EntryViewerFragment2.newInstance(event));
	}

	public EntrySource getEntrySource() {
		return entrySource;
	}

	@Override
	public void onEntrySelected(int entryIndex) {
		showViewer(new EntrySource(entryIndex), ViewerEvent.VIEWER_SINGLE_ENTRY);
	}

	@Override
	public void onIndexSelected(Index index, int entryIndex) {
		showViewer(new EntrySource(index, entryIndex), ViewerEvent.VIEWER_INDEX_ITEM);
	}

	@Override
	public void onSearchResults(List<Entry> results, SearchQuery query) {
		showViewer(new EntrySource(results, query), ViewerEvent.VIEWER_SEARCH_RESULTS);
	}

	@Override
	public void toggleFullScreen() {
		// Full screen hides the action bar and sets the window's full-screen flag; the next toggle
		// undoes both.
		fullScreen = !fullScreen;
		if (fullScreen) {
			getSupportActionBar().hide();
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getSupportActionBar().show();
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/**
	 * In full screen the action bar comes back until the next double tap.
	 */
	@Override
	public void showFullScreenControls() {
		if (fullScreen) {
			getSupportActionBar().show();
		}
	}

	/**
	 * The font size changed: it is saved and the viewer's pages take it.
	 */
	@Override
	public void onFinished() {
		// Saved under "font-size", the key DictionaryApplication reads at start to restore the
		// size.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("font-size", getConfig().getFontSize()).apply();
		// Other screens get no refresh here.
		if (getCurrentFragment() instanceof EntryViewerFragment2) {
			((EntryViewerFragment2) getCurrentFragment()).refreshFontSizes();
		}
	}

	@Override
	public void refresh() {
		Fragment fragment = getCurrentFragment();
		// Only the lists screen and the viewer repaint; any other current fragment is left as it
		// is.
		if (fragment instanceof MainListsFragment) {
			((MainListsFragment) fragment).refreshColors();
		} else if (fragment instanceof EntryViewerFragment2) {
			((EntryViewerFragment2) fragment).refreshAll();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_SEARCH, Menu.NONE, Localizer.INSTANCE.translate("Menu_Search")).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(Menu.NONE, MENU_TEXT_SIZE, Menu.NONE, Localizer.INSTANCE.translate("Menu_Text_Size"));
		menu.add(Menu.NONE, MENU_SHARE_LINK, Menu.NONE, Localizer.INSTANCE.translate("Menu_Share_App_Link"));
		menu.add(Menu.NONE, MENU_SHARE_APK, Menu.NONE, Localizer.INSTANCE.translate("Menu_Share_App_File"));
		menu.add(Menu.NONE, MENU_SHARE, Menu.NONE, Localizer.INSTANCE.translate("Menu_Share"));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_SEARCH:
			show(new SearchFragment());
			return true;
		case MENU_TEXT_SIZE:
			// Each seek-bar step sets the font size and calls onFinished, so every step is saved
			// to preferences and repaints the viewer's pages.
			new FontSizePopup(this, new SeekBarCallback() {
				@Override
				public int getValue() {
					return getConfig().getFontSize();
				}

				@Override
				public void onValueChanged(int value) {
					getConfig().setFontSize(value);
					onFinished();
				}
			}, findViewById(android.R.id.content)).show();
			return true;
		case MENU_SHARE_LINK:
			getShareHelper().shareAppLink();
			return true;
		case MENU_SHARE_APK:
			getShareHelper().shareApk();
			return true;
		case MENU_SHARE:
			shareEntry();
			return true;
		}
		// Items not listed here go to the superclass.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shares the headword and gloss of the entry on screen, if there is one.
	 */
	private ShareHelper getShareHelper() {
		// A new helper is built on each call, with the app info read at start.
		return new ShareHelper(this, getDictionaryApplication().getAppInfo());
	}

	private void shareEntry() {
		// Nothing is shared unless the viewer is the current screen.
		if (getCurrentFragment() instanceof EntryViewerFragment2) {
			Lexicon lexicon = getDictionaryApplication().getLexicon();
			// The page on screen is found among the viewer's child fragments by its user-visible
			// hint; each EntryFragment marked visible is shared.
			for (Fragment page : getCurrentFragment().getChildFragmentManager().getFragments()) {
				if (page instanceof EntryFragment && page.getUserVisibleHint()) {
					Entry entry = lexicon.getEntry(((EntryFragment) page).getEntryIndex());
					// The text is the headword, a colon and the gloss in the subtitle language,
					// for example "abo: water".
					getShareHelper().shareText(Localizer.INSTANCE.translate("Menu_Share"),
							entry.getHeadword().getText() + ": " + entry.getGloss(lexicon.getLanguageSet().getSubtitleLanguage()));
				}
			}
		}
	}
}

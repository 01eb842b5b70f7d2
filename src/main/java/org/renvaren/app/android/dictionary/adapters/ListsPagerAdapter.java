/*
 * Supplies the lists screen's pages: page 0 is an IndexListFragment for the whole lexicon, titled
 * by its language, and each later page an EntryListFragment for one index, titled by that index's
 * writing system.
 */
package org.renvaren.app.android.dictionary.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import org.renvaren.app.android.dictionary.fragments.EntryListFragment;
import org.renvaren.app.android.dictionary.fragments.IndexListFragment;
import org.renvaren.app.lib.dictionary.Lexicon;

/**
 * The lists screen's pages: the headword list, then each reversal index, titled by their
 * languages.
 */
public class ListsPagerAdapter extends FragmentPagerAdapter {
	private Lexicon lexicon;

	public ListsPagerAdapter(FragmentManager manager) {
		super(manager);
	}

	/**
	 * Must be set before the pager asks for pages.
	 */
	public void setLexicon(Lexicon lexicon) {
		this.lexicon = lexicon;
	}

	@Override
	public int getCount() {
		// With two indexes there are three pages, and page 2 shows index 1.
		return 1 + lexicon.getIndexes().size();
	}

	@Override
	public Fragment getItem(int position) {
		return (position == 0) ? IndexListFragment.newInstance(lexicon) : EntryListFragment.newInstance(position - 1);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return (position == 0) ? lexicon.getLanguage().getName() : lexicon.getIndex(position - 1).getWritingSystem().getName();
	}
}

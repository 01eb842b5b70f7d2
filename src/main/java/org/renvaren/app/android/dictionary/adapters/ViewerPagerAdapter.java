/*
 * Decides the viewer's pages from the current EntrySource: a query gives one
 * SearchResultsFragment, an index gives a SubentryFragment per item, and otherwise there is an
 * EntryFragment per entry.
 */
package org.renvaren.app.android.dictionary.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import org.renvaren.app.android.dictionary.fragments.EntryFragment;
import org.renvaren.app.android.dictionary.fragments.SearchResultsFragment;
import org.renvaren.app.android.dictionary.fragments.SubentryFragment;
import org.renvaren.app.android.dictionary.viewer.EntrySource;
import org.renvaren.app.lib.common.text.WritingSystem;
import org.renvaren.app.lib.dictionary.Lexicon;

/**
 * The viewer's pages: one page of search results, a page for each item of an index, or a page
 * for each entry of the headword list.
 */
public class ViewerPagerAdapter extends FragmentStatePagerAdapter {
	private Lexicon lexicon;
	private EntrySource source;

	public ViewerPagerAdapter(FragmentManager manager, Context context, WritingSystem language) {
		super(manager);
	}

	public void setLexicon(Lexicon lexicon) {
		this.lexicon = lexicon;
	}

	/**
	 * Lexicon and source must both be set before the pager asks for pages.
	 */
	public void setEntrySource(EntrySource source) {
		this.source = source;
	}

	@Override
	public int getCount() {
		// The checks run in the same order in all three methods, so a source with a query is shown
		// as search results even if it also has an index.
		if (source.getQuery() != null) {
			return 1;
		}
		if (source.getIndex() != null) {
			return source.getIndex().getItems().size();
		}
		return lexicon.getIndexEntries().size();
	}

	@Override
	public Fragment getItem(int position) {
		if (source.getQuery() != null) {
			return SearchResultsFragment.newInstance(source.getEntries(), source.getQuery());
		}
		if (source.getIndex() != null) {
			// The index is passed by its position in the lexicon's index list, with the page
			// position as the item.
			return SubentryFragment.newInstance(lexicon.getIndexes().indexOf(source.getIndex()), position);
		}
		return EntryFragment.newInstance(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		if (source.getQuery() != null) {
			return source.getQuery().getSearchText();
		}
		if (source.getIndex() != null) {
			return source.getIndex().getItem(position).getLexicalForm();
		}
		return lexicon.getEntry(position).getHeadword().getText();
	}
}

/*
 * Lists a lexicon's index entries, narrows them to those whose normalized headword starts with the
 * typed prefix, and reports the tapped entry to the host activity. reloadContent makes a fresh
 * filter list, sets up the views, shows the full list and attaches listeners. filterEntries builds
 * a new adapter each time it runs. The host must implement EntrySelectedListener, which onAttach
 * enforces.
 */
package org.renvaren.app.android.dictionary.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import org.renvaren.app.android.dictionary.DictionaryActivity;
import org.renvaren.app.android.dictionary.adapters.EntryListAdapter;
import org.renvaren.app.lib.common.settings.Settings;
import org.renvaren.app.lib.dictionary.Entry;
import org.renvaren.app.lib.dictionary.Lexicon;

public class IndexListFragment extends BaseListFragment
{

	public interface EntrySelectedListener
	{
		void onEntrySelected(int entryIndex);
	}

	/**
	 * Holds the matches for a non-empty prefix and stays empty when the whole index is shown; the
	 * click handler relies on this to map list positions.
	 */
	private List<Entry> filteredEntries;
	private EntrySelectedListener listener;

	private void setItemClickListener()
	{
		if (listView != null)
		{
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{

					hideKeyboard();

					if (getActivity() == null)
					{
						return;
					}

					// With no filter the list position is the entry index itself; with a filter
					// the entry's own index is used.
					int entryIndex = position;

					if (filteredEntries.size() > 0) // index is positions in filteredEntries
					{
						Entry selEntry = filteredEntries.get(position);
						entryIndex = selEntry.getIndex();
					}

					listener.onEntrySelected(entryIndex);
				}
			});
		}
	}

	/**
	 * Builds a new adapter for the given entries on every call, with title and subtitle typefaces
	 * taken from the style keys below.
	 */
	@SuppressLint("NewApi")
	private void populateList(List<Entry> entries, String prefix)
	{
		DictionaryActivity activity = (DictionaryActivity) getActivity();
		EntryListAdapter adapter = new EntryListAdapter(activity,
				this.getLexicon(), this.getLexicon().getLanguage(), entries, prefix);

		applyAdapter(adapter);

		Typeface titleFont = getFontLoader().loadTypeface(getActivity(), getLexicon(), getTitleKey());
		Typeface subtitleFont = getFontLoader().loadTypeface(getActivity(), getLexicon(), getSubtitleKey());
		adapter.setTitleTypeface(titleFont);
		adapter.setSubtitleTypeface(subtitleFont);

		prepareListView();

		// Fast scroll is switched off while the new adapter is attached and back on afterwards, so
		// it is set up again for the new data.
		listView.setFastScrollEnabled(false);

		listView.setAdapter(adapter);

		listView.setFastScrollEnabled(true);

		// setFastScrollAlwaysVisible is only called from Jelly Bean on, and the NewApi suppression
		// covers this call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			listView.setFastScrollAlwaysVisible(true);
		}

		setItemClickListener();

		adapter.notifyDataSetChanged();
	}

	public static IndexListFragment newInstance(Lexicon lexicon)
	{
		IndexListFragment fragment = new IndexListFragment();
		fragment.setLexicon(lexicon);

		return fragment;
	}
	
	@Override
	protected String getAlphabetButtonKey()
	{
		return "ui.alphabet-button-" + getSettings().getId();
	}

	@Override
	protected String getTitleKey()
	{
		return "ui.list-item-title-" + getSettings().getId();
	}

	@Override
	protected String getSubtitleKey()
	{
		return "ui.list-item-subtitle-" + getLexicon().getLanguageSet().getSubtitleLanguage().getId();
	}

	@Override
	protected Settings getSettings()
	{
		return Settings.getDefault();
	}

	@Override
	protected String getLexiconName()
	{
		return "lexicon";
	}

	@Override
	protected void filterEntries(String prefix)
	{

		// Text in the search box overrides the prefix argument; a null prefix leaves the list as
		// it is.
		if (searchEditText != null)
		{
			prefix = searchEditText.getText().toString();
		}

		if (prefix == null)
		{
			return;
		}

		int length = prefix.length();
		List<Entry> entries = getLexicon().getIndexEntries();

		this.filteredEntries.clear();

		if (length == 0)
		{
			populateList(entries, "");
		}
		else
		{

			for (Entry entry : entries)
			{
				String word = entry.getHeadword().getText();
				word = getLexicon().getLanguage().normalize(word);

				// A case-insensitive prefix test on the normalized headword, where the length
				// check keeps subSequence in range. With prefix "ab", "Abbey" matches and "a" is
				// skipped.
				if (length <= word.length() && prefix.equalsIgnoreCase((String) word.subSequence(0, length)))
				{
					this.filteredEntries.add(entry);
				}
			}

			populateList(this.filteredEntries, prefix);
		}

		// A pending selection is applied once and then reset to -1, so later filtering does not
		// jump back to it.
		if (selectedIndex >= 0)
		{
			listView.setSelection(selectedIndex);
			selectedIndex = -1;
		}
	}

	@Override
	public void reloadContent()
	{
		if (!isReady())
		{
			return;
		}

		// A new list is made on each reload, before the first filterEntries call uses it.
		this.filteredEntries = new ArrayList<Entry>();

		initViews();

		filterEntries("");

		attachListeners();
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try
		{
			listener = (EntrySelectedListener) activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString()
					+ " must implement EntrySelectedListener");
		}
	}
}

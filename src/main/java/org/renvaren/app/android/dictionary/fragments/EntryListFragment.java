/*
 * Shows a searchable list of the items in one dictionary index, chosen by the "index-position"
 * argument. loadContent builds the index on a background task if it is not yet loaded. Either way
 * it ends in resetIndex, which calls filterEntries. filterEntries prefix-matches the search text
 * against each item's search key and installs a fresh adapter through showEntries. A tap maps the
 * visible row back to its position in the full item list and reports it, with the index, to the
 * host activity. That activity must implement OnIndexSelectedListener.
 */
package org.renvaren.app.android.dictionary.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import org.renvaren.app.android.common.FontManager;
import org.renvaren.app.android.dictionary.DictionaryActivity;
import org.renvaren.app.android.dictionary.IndexBuilder;
import org.renvaren.app.android.dictionary.ProgressDialog2;
import org.renvaren.app.android.dictionary.adapters.EntryListAdapter;
import org.renvaren.app.lib.common.text.WritingSystem;
import org.renvaren.app.lib.dictionary.Index;
import org.renvaren.app.lib.dictionary.IndexItem;

public class EntryListFragment extends BaseListFragment {
	
	/**
	 * entryIndex is a position in the index's full item list, not in the filtered list.
	 */
	public interface OnIndexSelectedListener {
        public void onIndexSelected(Index index, int entryIndex);
	}
    
	private OnIndexSelectedListener indexListener;
	private ProgressDialog2 progressDialog;
	/**
	 * Full item list of the index, refreshed from getIndex on every filter pass.
	 */
	private List<IndexItem> entries;
	/**
	 * Holds the matches for a non-empty search term and stays empty for an empty term. onItemClick
	 * relies on this to tell whether a filter is active.
	 */
	private List<IndexItem> filteredEntries;

	// BaseListFragment methods
	
	@Override
	protected String getAlphabetButtonKey() {
		// The key depends on the index's writing system code, so each writing system can have its
		// own alphabet button setting.
		return "ui.alphabet-button-" + getIndexKind().getCode();
	}
	
	@Override
	protected String getTitleKey() {
		return "ui.list-item-title-" + getIndexKind().getCode();
	}
	
	@Override
	protected String getSubtitleKey() {
		return "ui.list-item-subtitle-" + getDictionary().getDefaultWritingSystem().getCode();
	}
	
	@Override
	protected WritingSystem getIndexKind() {
		return getIndex().getWritingSystem();
	}
	
	@Override
	protected String getLexiconName() {
		// For example, position 2 gives "index2".
		return "index" + Integer.toString(getIndexPosition());
	}
	
	public int getIndexPosition() {
		// Defaults to the first index when the argument is missing.
		return getArguments().getInt("index-position", 0);
	}
	
	@Override
	protected void filterEntries(String term) {
        // Get the text in the edit box and use it to filter the index
		if (searchEditText != null) {
			term = searchEditText.getText().toString();
		}
		if (term != null) {
			int len = term.length();
			Index index = getIndex();
			// Cleared first, so matches from an earlier term never carry over into this pass.
			filteredEntries.clear();
			entries = index.getItems();
			if (len == 0) {
				showEntries(entries, "");
			} else {
				for (IndexItem entry: entries) {
					String lexicalForm = entry.getLexicalForm();
					String searchKey = index.getWritingSystem().getSearchKey(lexicalForm);
					// This is a case-insensitive prefix test. For example, term "ka" matches the
					// search key "kamu" because its first two characters compare equal. The length
					// test skips keys shorter than the term and keeps subSequence in range.
					if (len <= searchKey.length() && term.equalsIgnoreCase((String)searchKey.subSequence(0, len))) {
						filteredEntries.add(entry);
					}
				}
				showEntries(filteredEntries, term);
			}
			// selectedIndex and listView are inherited from BaseListFragment.
			if (selectedIndex >= 0) {
				listView.setSelection(selectedIndex);
				// Apply a pending selection only once
				selectedIndex = -1;
			}
		}
	}

	@Override
	public void loadContent() {		
		// A new list on every load, so filterEntries never meets a null list.
		filteredEntries = new ArrayList<IndexItem>();
		if (hasDictionary()) {
			initViews();
			Index index = getIndex();
			if (!index.isLoaded()) {
				// Shown while the index builds; resetIndex dismisses it when the build finishes.
				progressDialog = ProgressDialog2.show(getActivity());
				// doInBackground builds the index off the UI thread, and onPostExecute then calls
				// resetIndex back on the UI thread.
				new IndexLoadTask().execute(index);
			} else {
				resetIndex();
			}
		}
	}

	private Index getIndex() {
		Index index = null;
		if (dictionary != null) {
			index = dictionary.getIndex(getIndexPosition());
		}
		return index;
	}
	
	private void resetIndex() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		refreshViews();
		// The empty term is replaced by the search box text when the box exists, so a search
		// already typed is reapplied.
		filterEntries("");
	}

	@SuppressLint("NewApi")
	private void showEntries(List<IndexItem> items, String searchKey) {
		// The cast requires the host activity to be a DictionaryActivity.
		DictionaryActivity activity = (DictionaryActivity)getActivity();
		EntryListAdapter adapter = new EntryListAdapter(activity, getDictionary(), getIndex(), items, searchKey);
		applyAdapter(adapter);
		// Fonts are looked up per call from the title and subtitle keys, which follow the current
		// index's writing system.
		Typeface titleFont = FontManager.INSTANCE.getFont(getActivity(), getDictionary(), getTitleKey());
		Typeface subtitleFont = FontManager.INSTANCE.getFont(getActivity(), getDictionary(), getSubtitleKey());
		adapter.setTitleTypeface(titleFont);
		adapter.setSubtitleTypeface(subtitleFont);
		prepareListView();
		listView.setFastScrollEnabled(false);
		listView.setAdapter(adapter);
		listView.setFastScrollEnabled(true);
		// The always-visible fast scroll call runs only on Jelly Bean or later, which is why the
		// NewApi lint warning is suppressed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			listView.setFastScrollAlwaysVisible(true);
		}
		// Attached again after each rebuild.
		setupItemClickListener();
		adapter.notifyDataSetChanged();
	}
	
	private void setupItemClickListener() {
		if (listView != null) {
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int listViewIndex, long itemRowId) {
					hideKeyboard();
					Index index = dictionary.getIndex(getIndexPosition());
					if (index != null) {
						// Map a position in the filtered list back to the full index
						int entryIndex;
						// Example: if the filter matched full-list items 4 and 9, tapping row 1
						// takes filteredEntries.get(1), and indexOf returns 9. With no filter
						// active, the rows are the full list, so the row number is already the
						// entry position.
						if (filteredEntries.size() > 0) {
							IndexItem entry = filteredEntries.get(listViewIndex);
							entryIndex = entries.indexOf(entry);
						} else {
							entryIndex = listViewIndex;
						}
						indexListener.onIndexSelected(index, entryIndex);
					}
				}
				
			});
		}
	}
	
	/**
	 * Builds the index with the shared index builder on a background thread. Finishing routes
	 * through onLoadFinished to resetIndex, which dismisses the progress dialog and fills the
	 * list.
	 */
	private class IndexLoadTask extends AsyncTask<Index, Void, Void> {
		
		@Override
		protected Void doInBackground(Index... params) {
			Index index = params[0];
			IndexBuilder indexBuilder = getIndexBuilder();
			indexBuilder.setDictionary(getDictionary());
			indexBuilder.buildIndex(index);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			onLoadFinished(result);
		}

		protected void onLoadFinished(Void result) {
			super.onPostExecute(result);
			resetIndex();
		}
		
	}
	
	// Fragment Events
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Fails at attach time, before any tap needs the listener.
			indexListener = (OnIndexSelectedListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnIndexSelectedListener");
		}
	}

    // Create new instance
	
    public static EntryListFragment newInstance(int indexPosition) {
        EntryListFragment fragment = new EntryListFragment();
        Bundle args = new Bundle();
        args.putInt("index-position", indexPosition);
        fragment.setArguments(args);
        return fragment;
    }

}

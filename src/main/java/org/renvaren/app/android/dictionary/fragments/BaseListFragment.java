/*
 * Builds, once per fragment instance, a vertical layout with a single-line search box over a list
 * that takes the remaining height, and passes each edit of the box to the subclass's
 * filterEntries. onCreateView returns the same layout on later calls and runs loadContent only on
 * the first build, which leads to reloadContent for subclasses to fill. Subclasses supply keys and
 * names through the abstract getters and hand over their adapter with applyAdapter, so
 * refreshStyles can redraw its rows.
 */
package org.renvaren.app.android.dictionary.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.renvaren.app.android.dictionary.adapters.EntryListAdapter;
import org.renvaren.app.lib.common.settings.Settings;
import org.renvaren.app.lib.common.text.WritingSystem;

/**
 * A word list under a box whose text narrows it. The view is kept while the fragment lives, so
 * the list comes back as it was.
 */
public abstract class BaseListFragment extends BaseFragment {
	protected ListView listView;
	protected EditText searchEditText;
	protected int selectedIndex = -1;
	private LinearLayout layout;
	private EntryListAdapter adapter;
	private final TextWatcher filterWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence text, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence text, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable text) {
			// Runs after each change, with the whole text of the box rather than only the changed
			// part.
			filterEntries(text.toString());
		}
	};

	protected abstract String getAlphabetButtonKey();

	protected abstract String getTitleKey();

	protected abstract String getSubtitleKey();

	protected abstract String getLexiconName();

	protected abstract void filterEntries(String prefix);

	protected WritingSystem getIndexKind() {
		return getLexicon().getLanguage();
	}

	protected Settings getSettings() {
		return Settings.getDefault();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The views are built and loadContent run only on the first call; later calls return this
		// same layout.
		if (layout == null) {
			layout = new LinearLayout(getActivity());
			layout.setOrientation(LinearLayout.VERTICAL);
			searchEditText = new EditText(getActivity());
			searchEditText.setSingleLine();
			searchEditText.setHint(getLabel("Search_Text_Hint"));
			layout.addView(searchEditText, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			listView = new ListView(getActivity());
			// Height 0 with weight 1 lets the list fill the space the search box leaves.
			layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
			loadContent();
		}
		return layout;
	}

	@Override
	public void loadContent() {
		reloadContent();
	}

	public void reloadContent() {
	}

	protected void initViews() {
		refreshStyles();
	}

	protected void refreshViews() {
		attachListeners();
	}

	protected void attachListeners() {
		// Removing the same watcher object first keeps it registered once, however often this
		// runs.
		searchEditText.removeTextChangedListener(filterWatcher);
		searchEditText.addTextChangedListener(filterWatcher);
	}

	protected void applyAdapter(EntryListAdapter adapter) {
		this.adapter = adapter;
	}

	protected void prepareListView() {
		// Color.parseColor throws IllegalArgumentException for a colour it cannot read, so the
		// configured background must be in a form such as "#ffffff"; the cache colour hint matches
		// the background the list is drawn on.
		int color = Color.parseColor(getStyles().getBackgroundColor());
		listView.setBackgroundColor(color);
		listView.setCacheColorHint(color);
	}

	public void refreshStyles() {
		// Does nothing before onCreateView has built the layout.
		if (layout != null) {
			layout.setBackgroundColor(Color.parseColor(getStyles().getBackgroundColor()));
			prepareListView();
			if (adapter != null) {
				// Redraws the rows so they pick up the new styles.
				adapter.notifyDataSetChanged();
			}
		}
	}

	protected void hideKeyboard() {
		InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Needs the search box built by onCreateView; before that searchEditText is null.
		manager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
	}
}

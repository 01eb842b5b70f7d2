/*
 * Runs a full-text search over a lexicon's entries and passes the sorted matches to the host
 * activity. The query comes from the text box and the whole-word and accent check boxes, and the
 * search starts from the search button or the keyboard's search action. The search runs in a
 * SearchTask off the main thread, behind a progress dialog that is dismissed when results arrive.
 * While the screen is open, a PreloadTask loads entries in the background until a search begins.
 * An alphabet bar of letter buttons inserts characters at the cursor.
 */
package org.renvaren.app.android.dictionary.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import org.renvaren.app.android.common.ViewStyler;
import org.renvaren.app.android.common.components.LetterButton;
import org.renvaren.app.android.common.util.DisplayUtils;
import org.renvaren.app.android.dictionary.ProgressDialog2;
import org.renvaren.app.android.dictionary.R;
import org.renvaren.app.lib.common.text.StringHelper;
import org.renvaren.app.lib.dictionary.Entry;
import org.renvaren.app.lib.dictionary.SearchQuery;
import org.renvaren.app.lib.dictionary.search.matching.MatchContext;

public class SearchFragment extends BaseFragment
{

	/**
	 * Loads entries ahead of time so a later search has less to load; it returns an empty string,
	 * and its completion hook does nothing.
	 */
	private class PreloadTask extends AsyncTask<String, Void, String>
	{
		protected String preloadEntries(String... args)
		{			
			for(Entry entry : getLexicon().getEntries())
			{
				// Once a search has started the loop keeps walking the entries but loads nothing
				// more, leaving the rest to the search itself.
				if(!searchStarted)
				{
					getEntryLoader().load(entry);
				}
			}
			
			return "";
		}

		protected void onPreloadDone(String result)
		{
		}

		@Override
		protected String doInBackground(String... args)
		{
			return preloadEntries(args);
		}

		@Override
		protected void onPostExecute(String result)
		{
			onPreloadDone(result);
		}
	}
	
	/**
	 * Runs searchEntries in the background and keeps the results and the query in fields; on the
	 * UI thread it dismisses the dialog and hands both to the listener.
	 */
	private class SearchTask extends AsyncTask<SearchQuery, Void, String>
	{
		private List<Entry> results;
		private SearchQuery query;

		protected String doSearch(SearchQuery... args)
		{
			this.query = args[0];
			this.results = searchEntries(query);

			return "";
		}

		protected void onSearchDone(String result)
		{
			if (progressDialog != null)
			{
				progressDialog.dismiss();
			}

			resultsListener.onSearchResults(this.results, this.query);
		}

		@Override
		protected String doInBackground(SearchQuery... args)
		{
			return doSearch(args);
		}

		@Override
		protected void onPostExecute(String result)
		{
			onSearchDone(result);
		}
	}

	/**
	 * Orders entries by sort key, then by sort number when the keys are equal, so two entries with
	 * the same key and numbers 2 and 1 come out as 1 then 2.
	 */
	final static Comparator<Entry> ENTRY_COMPARATOR = new Comparator<Entry>()
	{
		public int compareEntries(Entry entry1, Entry entry2)
		{
			int result = entry1.getSortKey().compareTo(entry2.getSortKey());

			if (result == 0)
			{
				if (entry1.getSortNumber() < entry2.getSortNumber())
				{
					result = -1;
				}
				else if (entry1.getSortNumber() > entry2.getSortNumber())
				{
					result = 1;
				}
				else
				{
					result = 0;
				}
			}

			return result;
		}

		@Override
		public int compare(Entry entry1, Entry entry2)
		{
			return compareEntries(entry1, entry2);
		}
	};

	public interface SearchResultsListener
	{
		void onSearchResults(List<Entry> results, SearchQuery query);
	}

	/**
	 * Set by startSearch and read by PreloadTask to stop preloading.
	 */
	private boolean searchStarted = false;
	private EditText searchEditText;
	private Button searchButton;
    private CheckBox matchWholeWordsBox;
    private CheckBox matchAccentsBox;
    private LinearLayout alphabetBar;
    private TextView titleView;
	private SearchResultsListener resultsListener;
	private ProgressDialog2 progressDialog;

	private void hideKeyboard()
	{
		if (searchEditText != null)
		{
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
		}
	}

	private void showKeyboard()
	{
		if (searchEditText != null)
		{
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * Loads every entry before matching it, so a search does not depend on the preload having
	 * finished. A match context is created only when the lexicon uses one; otherwise null is
	 * passed. The query gets the lexicon's language set before any matching.
	 */
	private List<Entry> searchEntries(SearchQuery query)
	{
		MatchContext matchCtxt = null;
		if(getLexicon().usesMatchContext())
		{
			matchCtxt = new MatchContext();
		}
		List<Entry> entries = new ArrayList<Entry>();
		query.setLanguageSet(getLexicon().getLanguageSet());

		for (Entry entry : getLexicon().getEntries())
		{
			getEntryLoader().load(entry);
			
			if (entry.matches(query, matchCtxt))
			{
				entries.add(entry);
			}
		}

		// Results come out in ENTRY_COMPARATOR order, not in lexicon order.
		Collections.sort(entries, ENTRY_COMPARATOR);

		return entries;
	}

	private void populateAlphabet(Typeface tf)
	{		
		List<String> letters = getLexicon().getLanguage().getAlphabet();

		// Buttons are built only while the bar is still empty, so calling this on every onStart
		// does not add duplicates.
		if (letters != null && alphabetBar != null && alphabetBar.getChildCount() == 0)
		{
			String buttonKey = "ui.alphabet-button-" + getLexicon().getLanguage().getId();

			int margin = dpToPx(3);
			int pad = dpToPx(0);
			int width = dpToPx(35);
			int height = dpToPx(35);

			for (int i = 0; i < letters.size(); i++)
			{
				LetterButton button = new LetterButton(getActivity());
	
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
	
				layoutParams.setMargins(margin, margin, margin, margin);
				button.setLayoutParams(layoutParams);
	
				button.setPadding(pad, pad, pad, pad);
				button.setSingleLine();
				button.setGravity(Gravity.CENTER);
	
				ViewStyler.INSTANCE.applyFont(getLexicon(), button, buttonKey, tf);
				String fontColor = getLexicon().getStyles().getProperty(buttonKey, "color");
				// Text and background fall back to fixed colours when the style key gives none.
				if (StringHelper.isEmpty(fontColor))
				{
					fontColor = "#616161";
				}
				button.setTextColor(Color.parseColor(fontColor));
	
				String bgColor = getLexicon().getStyles().getProperty(buttonKey, "background-color");
				if (StringHelper.isEmpty(bgColor))
				{
					bgColor = "#f5f5f5";
				}
				button.setBackgroundColor(Color.parseColor(bgColor));
	
				button.setText(letters.get(i));
				// The id is the letter's position in the alphabet list.
				button.setId(i);
	
				alphabetBar.addView(button);
	
				addAlphabetClickListener(button);
			}
		}

		if (tf != null && searchEditText != null)
		{
			searchEditText.setTypeface(tf);
		}
	}

	private void addAlphabetClickListener(LetterButton button)
	{
		button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Replaces the current selection, or inserts at the cursor, with the letter and
                // moves the cursor after it. For example, "abc" with "b" selected and the letter
                // "x" gives "axc" with the cursor at 2.
                String buttonText = ((LetterButton) v).getText().toString(); // what the user clicked
                String currentText = searchEditText.getText().toString();
                int position = searchEditText.getSelectionStart();
                String beginning = currentText.substring(0, position);
                String end = currentText.substring(searchEditText.getSelectionEnd());
                String finalText = beginning + buttonText + end;
                searchEditText.setText(finalText);
                searchEditText.setSelection(position + buttonText.length());

            }
        });
	}

	private void setLabels()
	{
		String text = getLabel("Search_Title");
		titleView.setText(text);

		text = getLabel("Search_Text_Hint");
		searchEditText.setHint(text);

		text = getLabel("Search_Button");
		searchButton.setText(text);

		text = getLabel("Search_Match_Whole_Words");
		matchWholeWordsBox.setText(text);

		text = getLabel("Search_Match_Accents");
		matchAccentsBox.setText(text);
	}

	private void setSearchClickListener()
	{
		searchButton.setOnClickListener(new View.OnClickListener()
        {

			@Override
			public void onClick(View v)
			{
				startSearch();
			}

		});
	}

	private void setEditorActionListener()
	{
		searchEditText.setOnEditorActionListener(new EditText.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {

                boolean handled = false;
                // Only the IME search action is consumed; other actions return false and go on to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    startSearch();
                    handled = true;
                }
                return handled;
            }
        });
	}

	/**
	 * Marks the search as started first, which stops the preload. Blank or whitespace-only text
	 * does nothing beyond hiding the keyboard. Otherwise a progress dialog is shown and SearchTask
	 * runs the query.
	 */
	private void startSearch()
	{
		searchStarted = true;
		
		hideKeyboard();

		String searchText = searchEditText.getText().toString().trim();

		if (StringHelper.isNotEmpty(searchText)) // if we have text to search for
		{
			this.progressDialog = ProgressDialog2.show(getActivity());

			SearchQuery query = buildQuery();

			new SearchTask().execute(query);
		}
	}

	private SearchQuery buildQuery()
	{
		SearchQuery query = new SearchQuery(getLexicon().getSearchSettings());

		query.setText(searchEditText.getText().toString().trim());
		query.setMatchWholeWords(matchWholeWordsBox.isChecked());
		query.setMatchAccents(matchAccentsBox.isChecked());
		// Matching is case-insensitive, and through UNICODE_CASE it also folds case for non-ASCII
		// letters.
		query.setFlags(Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

		return query;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try
		{
			resultsListener = (SearchResultsListener) activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement SearchResultsListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.search, container, false);

		searchEditText = (EditText) view.findViewById(R.id.edtSearch);
		searchButton = (Button) view.findViewById(R.id.btnSearch);
        matchWholeWordsBox = (CheckBox) view.findViewById(R.id.chkMatchWholeWords);
        matchAccentsBox = (CheckBox) view.findViewById(R.id.chkMatchAccents);
        alphabetBar = (LinearLayout) view.findViewById(R.id.barButtons);
        titleView = (TextView) view.findViewById(R.id.txtTitle);

		// Labels and styles need the views found just above. Preloading starts as soon as the view
		// is created.
		setLabels();
		applyStyles();

		setSearchClickListener();
		setEditorActionListener();
		
		new PreloadTask().execute("");

		return view;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Focus is requested on each resume so the soft keyboard opens on the search box.
		searchEditText.setFocusableInTouchMode(true);
		searchEditText.requestFocus();

		showKeyboard();
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// Passing null leaves the search box typeface unchanged.
		populateAlphabet(null);
	}

	public void applyStyles()
	{
		final String titleKey = "ui.search-title";
		ViewStyler.INSTANCE.applyTitleFont(getLexicon(), titleView, titleKey, getActivity());

		String bgColor = getLexicon().getStyles().getProperty(titleKey, "background-color");
		// Color.WHITE is passed as the alternative colour for the title background.
		int backColor = DisplayUtils.parseColorOr(bgColor, Color.WHITE);
		titleView.setBackgroundColor(backColor);

		if (searchButton != null)
		{
			Typeface tf = loadTypeface(getLexicon(), "ui.search.button");

			applyViewStyle(getLexicon(), searchButton, "ui.search.button", tf);
		}

		// Both check boxes share the ui.search.checkbox style key.
		if (matchWholeWordsBox != null)
		{
			Typeface tf = loadTypeface(getLexicon(), "ui.search.checkbox");

			getFontLoader().applyViewStyle(getLexicon(), matchWholeWordsBox, "ui.search.checkbox", tf);
		}

		if (matchAccentsBox != null)
		{
			Typeface tf = loadTypeface(getLexicon(), "ui.search.checkbox");

			getFontLoader().applyViewStyle(getLexicon(), matchAccentsBox, "ui.search.checkbox", tf);
		}
	}
}

/*
 * Shows one dictionary entry as HTML in the web viewer that EntryViewerFragment provides.
 * newInstance stores the entry position in the fragment arguments, and onCreateView reads it back.
 * onCreateView then builds the viewer and calls loadContent, which goes through loadEntry to
 * displayEntry. displayEntry looks up the entry, has the index builder load it, renders it with
 * HtmlBuilder and passes the HTML to the web view.
 */
package org.renvaren.app.android.dictionary.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.renvaren.app.android.dictionary.R;
import org.renvaren.app.lib.dictionary.Entry;
import org.renvaren.app.lib.dictionary.html.HtmlBuilder;

public class EntryFragment extends EntryViewerFragment {

	/**
	 * getEntryIndex returns -1 until onCreateView has read the "entry-index" argument.
	 */
	private int entryIndex = -1;
	private Entry entry;

	private void displayEntry() {
		// Also kept in the entry field. It is null when no dictionary is loaded, and then nothing
		// is rendered.
		entry = findEntry();
		if (entry != null) {
			getIndexBuilder().loadEntry(entry);
			HtmlBuilder htmlBuilder = new HtmlBuilder(getAppDefinition());
			htmlBuilder.setDictionary(getDictionary());
			String html = htmlBuilder.buildEntryHtml(entry);
			// Skips loading when setupViewer has not yet created the web view.
			if (hasWebView()) {
				getWebView().loadHtml(html);
			}
		}
	}

	private Entry findEntry() {
		Entry entry = null;
		if (hasDictionary()) {
			entry = getDictionary().getEntryAt(getEntryIndex());
		}
		return entry;
	}

	public static EntryFragment newInstance(int entryIndex) {
		EntryFragment fragment = new EntryFragment();
		Bundle args = new Bundle();
		args.putInt("entry-index", entryIndex);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void loadContent() {
		loadEntry();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A missing argument falls back to entry 0. This must run before loadContent, because
		// displayEntry reads the position through getEntryIndex.
		entryIndex = getArguments().getInt("entry-index", 0);
		View view = inflater.inflate(R.layout.viewer, container, false);
		setBackgroundView(view);
		LinearLayout viewerContainer = (LinearLayout)view.findViewById(R.id.viewerContainer);
		setupViewer(viewerContainer);
		// Runs after setupViewer, so hasWebView is true and the HTML reaches the view.
		loadContent();
		return view;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public void loadEntry() {
		displayEntry();
	}

	public int getEntryIndex() {
		return entryIndex;
	}
	
}

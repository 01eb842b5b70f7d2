/*
 * Shows search results as one rendered HTML page in the entry viewer's web view, and passes the
 * search text and options to the renderer. Entries and query come from newInstance or, when they
 * are absent, from the viewer host's entry source.
 */
package org.renvaren.app.android.dictionary.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import org.renvaren.app.android.dictionary.R;
import org.renvaren.app.lib.dictionary.Entry;
import org.renvaren.app.lib.dictionary.SearchQuery;
import org.renvaren.app.lib.dictionary.render.EntryHtmlRenderer;

public class SearchResultsFragment extends EntryViewerFragment
{

	public static SearchResultsFragment newInstance(List<Entry> entries, SearchQuery query)
	{
		SearchResultsFragment fragment = new SearchResultsFragment();
		fragment.setEntries(entries);
		fragment.setQuery(query);

		return fragment;
	}

	private List<Entry> entries;
	private SearchQuery query;

	public void setEntries(List<Entry> entries)
	{
		this.entries = entries;
	}

	public void setQuery(SearchQuery query)
	{
		this.query = query;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		View view = inflater.inflate(R.layout.viewer, container, false);

		setBackgroundView(view);

		final LinearLayout viewerContainer = (LinearLayout) view.findViewById(R.id.viewerContainer);

		setupViewer(viewerContainer);

		// This happens only when no query was set, so values from newInstance are kept; a fragment
		// made without them takes both from the host.
		if (getViewerHost() != null && this.query == null)
		{
			this.query = getViewerHost().getEntrySource().getQuery();
			this.entries = getViewerHost().getEntrySource().getEntries();
		}

		setupWebView();

		return view;
	}

	public void setupWebView()
	{
		// Does nothing until the fragment is ready and a query is known.
		if (!isReady() || this.query == null)
		{
			return;
		}

		EntryHtmlRenderer wvRenderer = new EntryHtmlRenderer(getRenderContext());
		wvRenderer.setLexicon(getLexicon());
		wvRenderer.setSearchOptions(query.getSearchText(), query.getOptions());
		String html = null;

		// An empty result list skips the renderer and shows a blank line followed by the
		// no-results string.
		if (!this.entries.isEmpty())
		{
			html = wvRenderer.render(this.entries);
		}
		else
		{
			html = "<div>&nbsp;</div>" + "<div>" + getString(R.string.search_none) + "</div>";
		}

		getWebView().loadHtml(html);
	}
}

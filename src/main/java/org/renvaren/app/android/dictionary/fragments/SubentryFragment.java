/*
 * Shows one index item, rather than a full entry, in the inherited web viewer. The item is chosen
 * by two arguments: the index's position in the dictionary's index list and the item's position in
 * that index. Both default to 0. onCreateView builds the viewer and calls loadContent, which has
 * the index builder load the item and renders it with HtmlBuilder.
 */
package org.renvaren.app.android.dictionary.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.renvaren.app.android.dictionary.R;
import org.renvaren.app.lib.dictionary.Index;
import org.renvaren.app.lib.dictionary.IndexItem;
import org.renvaren.app.lib.dictionary.html.HtmlBuilder;

public class SubentryFragment extends EntryViewerFragment {

	private void displayItem() {
		IndexItem entry = getIndexItem();
		if (entry != null) {
			// The item is loaded into its index before its HTML is built.
			getIndexBuilder().loadIndexItem(getIndex(), entry);
			HtmlBuilder htmlBuilder = new HtmlBuilder(getAppDefinition());
			htmlBuilder.setDictionary(dictionary);
			String html = htmlBuilder.buildItemHtml(entry);
			// Needs setupViewer to have run first, as onCreateView does before loadContent.
			getWebView().loadHtml(html);
		}
	}

	private IndexItem getIndexItem() {
		// Reads both positions from the arguments on each call.
		return getIndex().getItem(getIndexItemPos());
	}

	private int getIndexPos() {
		return getArguments().getInt("index-pos", 0);
	}

	private int getIndexItemPos() {
		return getArguments().getInt("index-item-pos", 0);
	}

    public static SubentryFragment newInstance(int indexPos, int indexItemPos) {
    	SubentryFragment fragment = new SubentryFragment();
        Bundle args = new Bundle();
        args.putInt("index-pos", indexPos);
        args.putInt("index-item-pos", indexItemPos);
        fragment.setArguments(args);
        return fragment;
    }
    
    private void loadItem() {
		displayItem();
	}

	@Override
	public void loadContent() {
		loadItem();
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.viewer, container, false);
		setBackgroundView(view);
		LinearLayout viewerContainer = (LinearLayout)view.findViewById(R.id.viewerContainer);
		setupViewer(viewerContainer);
		loadContent();
        return view;
    }
    
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public Index getIndex() {
		// Positions past the end of the index list make List.get throw IndexOutOfBoundsException.
		return getDictionary().getIndexes().get(getIndexPos());
	}
    
}

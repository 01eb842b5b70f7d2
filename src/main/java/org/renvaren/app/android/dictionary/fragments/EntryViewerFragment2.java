/*
 * Shows a swipeable run of dictionary entries in a ViewPager under a styled title bar, with
 * previous and next buttons. onCreateView reads the viewer mode from the arguments and takes the
 * entry source from setEntrySource or else from the viewer host. It hands that source to a
 * ViewerPagerAdapter, whose pages are EntryViewerFragments. Page changes update the title and the
 * button visibility. refreshFontSizes and refreshAll restyle the current page and its neighbours,
 * and both rely on the pager and adapter that onCreateView creates.
 */
package org.renvaren.app.android.dictionary.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.renvaren.app.android.common.ViewStyler;
import org.renvaren.app.android.dictionary.R;
import org.renvaren.app.android.dictionary.adapters.ViewerPagerAdapter;
import org.renvaren.app.android.dictionary.viewer.EntrySource;
import org.renvaren.app.android.dictionary.viewer.ViewerEvent;
import org.renvaren.app.lib.common.text.StringHelper;

public class EntryViewerFragment2 extends BaseFragment
{

	/**
	 * The mode is stored by its key string in the arguments bundle, and onCreateView turns it back
	 * into a ViewerEvent with fromKey.
	 */
	public static EntryViewerFragment2 newInstance(ViewerEvent mode)
	{
		EntryViewerFragment2 fragment = new EntryViewerFragment2();

		Bundle args = new Bundle();
		args.putString("event", mode.getKey());
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Static, so shared by all instances: the first jump to the source's position is not animated,
	 * while the prev and next buttons animate.
	 */
	private static boolean smoothScroll = false;
	private static boolean smoothScrollNext = true;

	private ViewerPagerAdapter pagerAdapter;
	private ViewPager pager;
	private EntrySource entrySource;
	private ViewerEvent viewerMode;

	private ImageButton prevButton;
	private ImageButton nextButton;
	private TextView titleView;

	/**
	 * Takes the fragment the adapter returns for this position and skips it unless it is resumed,
	 * so only pages with a live view get the new size.
	 */
	private void applyFontSize(int position, int fontSize)
	{
		EntryViewerFragment page = ((EntryViewerFragment) pagerAdapter.instantiateItem(pager, position));
		if (page == null || !page.isResumed())
		{
			return;
		}

		page.setFontSize(fontSize);
	}

	/**
	 * Takes the view as a parameter because getView still returns null while onCreateView runs.
	 * The background property has no fallback and must be a colour Color.parseColor accepts. An
	 * empty text colour falls back to the lexicon's general text colour. titleView must already be
	 * assigned.
	 */
	private void styleTitleBarView(View view)
	{
		View titleBar = view.findViewById(R.id.titleBar);

		String titleKey = getTitleKey();
		int backColor = Color.parseColor(getLexicon().getStyles().getProperty(titleKey, "background-color"));

		titleBar.setBackgroundColor(backColor);
		titleView.setBackgroundColor(backColor);

		String fontColor = getLexicon().getStyles().getProperty(titleKey, "color");
		if (StringHelper.isEmpty(fontColor))
		{
			fontColor = getLexicon().getStyles().getTextColor();
		}

		int itemColor = Color.parseColor(fontColor);
		titleView.setTextColor(itemColor);
	}

	private void showTitle(int position)
	{
		CharSequence title = pagerAdapter.getPageTitle(position);

		if (title != null)
		{
			titleView.setText(title);
		}
	}

	private void refreshPage(int position)
	{
		EntryViewerFragment page = ((EntryViewerFragment) pagerAdapter.instantiateItem(pager, position));

		if (page == null || !page.isResumed())
		{
			return;
		}

		page.applyColorStyles();
	}

	private void styleTitleBar()
	{
		styleTitleBarView(getView());
	}

	/**
	 * Single-entry mode keys the title style by the lexicon's language, index-item mode by the
	 * language of the source's index, and any other mode uses the search title style. It needs
	 * viewerMode set, and entrySource as well for index items.
	 */
	private String getTitleKey()
	{
		String titleKey = "ui.search-title";

		switch (viewerMode)
		{
		case VIEWER_SINGLE_ENTRY:
			titleKey = "ui.viewer-title-" + getLexicon().getLanguage().getId();
			break;
		case VIEWER_INDEX_ITEM:
			titleKey = "ui.viewer-title-" + entrySource.getIndex().getLanguage().getId();
			break;
		}

		return titleKey;
	}

	public void setEntrySource(EntrySource entrySource)
	{
		this.entrySource = entrySource;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		viewerMode = ViewerEvent.fromKey(getArguments().getString("event"));

		View view = inflater.inflate(R.layout.main_viewer, container, false);

		pager = (ViewPager) view.findViewById(R.id.pager);

		// An entry source given through setEntrySource wins; otherwise the host supplies one. From
		// here on it must be non-null, for the title key, the adapter and the start position.
		if (entrySource == null)
		{
			entrySource = getViewerHost().getEntrySource();
		}

		titleView = (TextView) view.findViewById(R.id.txtTitle);

		String titleKey = getTitleKey();
		ViewStyler.INSTANCE.applyTitleFont(getLexicon(), titleView, titleKey, getActivity());

		styleTitleBarView(view);

		pagerAdapter = new ViewerPagerAdapter(getChildFragmentManager(), getActivity(), getLexicon().getLanguage());
		pagerAdapter.setLexicon(getLexicon());
		pagerAdapter.setEntrySource(entrySource);

		pager.setAdapter(pagerAdapter);

		// The page listener is attached only afterwards, so the starting title is shown explicitly
		// on the next line and not through onPageSelected.
		pager.setCurrentItem(entrySource.getPosition(), smoothScroll);

		showTitle(entrySource.getPosition());

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

			@Override
			public void onPageSelected(int position)
			{
				showTitle(position);
				updateNavigationButtons();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
			}
		});

		prevButton = (ImageButton) view.findViewById(R.id.btnPrev);
		prevButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int currentItem = Math.max(pager.getCurrentItem() - 1, 0);
				pager.setCurrentItem(currentItem, smoothScrollNext);
			}
		});

		nextButton = (ImageButton) view.findViewById(R.id.btnNext);
		nextButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Clamped to the last page: with five pages, position 4 stays 4.
				int currentItem = Math.min(pager.getCurrentItem() + 1, pagerAdapter.getCount() - 1);
				pager.setCurrentItem(currentItem, smoothScrollNext);
			}
		});

		// Sets the button state for the starting page, for which onPageSelected has not fired.
		updateNavigationButtons();

		return view;
	}

	/**
	 * With fewer than two pages both buttons are hidden. Otherwise prev is hidden on page 0 and
	 * next on the last page; for example, on index 2 of 3 pages only prev shows.
	 */
	public void updateNavigationButtons()
	{
		if (pagerAdapter.getCount() < 2 || pager.getCurrentItem() == 0)
		{
			prevButton.setVisibility(View.GONE);
		}
		else
		{
			prevButton.setVisibility(View.VISIBLE);
		}

		if (pagerAdapter.getCount() < 2 || pager.getCurrentItem() == pagerAdapter.getCount() - 1)
		{
			nextButton.setVisibility(View.GONE);
		}
		else
		{
			nextButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only the current page and its neighbours are updated, each bounds-checked at the ends of the
	 * adapter.
	 */
	public void refreshFontSizes()
	{
		int fontSize = getStyles().getFontSize();
		int currentItem = pager.getCurrentItem();

		applyFontSize(currentItem, fontSize);

		if (currentItem > 0)
		{
			applyFontSize(currentItem - 1, fontSize);
		}

		if (currentItem < pagerAdapter.getCount() - 1)
		{
			applyFontSize(currentItem + 1, fontSize);
		}
	}

	/**
	 * Does nothing while the fragment has no view.
	 */
	public void refreshAll()
	{
		int mainColor = Color.parseColor(getStyles().getBackgroundColor());

		// content views
		View mainView = getView();

		if (mainView != null)
		{
			mainView.setBackgroundColor(mainColor);
			pager.setBackgroundColor(mainColor);

			// title bar
			styleTitleBar();

			// various pages
			int currentItem = pager.getCurrentItem();

			refreshPage(currentItem);

			if (currentItem > 0)
			{
				refreshPage(currentItem - 1);
			}

			if (currentItem < pagerAdapter.getCount() - 1)
			{
				refreshPage(currentItem + 1);
			}
		}
	}
}

/*
 * Hosts the list pages in a ViewPager with a scrollable TabLayout bound to it, coloured from the
 * lexicon styles. refreshColors recolours the root view, the pager and the tabs, then asks each
 * page fragment to refresh its own styles.
 */
package org.renvaren.app.android.dictionary.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.renvaren.app.android.dictionary.R;
import org.renvaren.app.android.dictionary.adapters.ListsPagerAdapter;

public class MainListsFragment extends BaseFragment
{

	private ViewPager pager;
	private ListsPagerAdapter pagerAdapter;

	private TabLayout findTabLayout(View view)
	{
		return (view != null) ? (TabLayout) view.findViewById(R.id.tabs) : null;
	}

	/**
	 * Tabs scroll instead of squeezing together, and the indicator is 4 dp high in the tab text
	 * colour.
	 */
	private void configureTabs(TabLayout tabLayout)
	{
		tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
		tabLayout.setSelectedTabIndicatorHeight(dpToPx(4));
		applyTabColors(tabLayout);
	}

	private void applyTabColors(TabLayout tabLayout)
	{
		if (tabLayout == null)
		{
			return;
		}

		tabLayout.setBackgroundColor(Color.parseColor(getStyles().getProperty("ui.tabs", "background-color")));

		int textColor = Color.parseColor(getStyles().getProperty("ui.tabs", "color"));
		// Selected and unselected tabs share one text colour, so only the indicator marks the
		// current tab.
		tabLayout.setTabTextColors(textColor, textColor);
		tabLayout.setSelectedTabIndicatorColor(textColor);
	}

	private TabLayout getTabLayout()
	{
		return findTabLayout(getView());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.main_lists, container, false);

		pager = (ViewPager) view.findViewById(R.id.pager);

		TabLayout tabLayout = findTabLayout(view);
		configureTabs(tabLayout);

		pagerAdapter = new ListsPagerAdapter(getChildFragmentManager());
		pagerAdapter.setLexicon(getLexicon());
		pager.setAdapter(pagerAdapter);

		// Comes after setAdapter, since the tabs are built from the pager's adapter.
		tabLayout.setupWithViewPager(pager);

		return view;
	}

	public void refreshColors()
	{
		int mainColor = Color.parseColor(getStyles().getBackgroundColor());

		View mainView = getView();

		if (mainView != null)
		{
			mainView.setBackgroundColor(mainColor);
		}

		if (pager != null)
		{
			pager.setBackgroundColor(mainColor);
		}

		TabLayout tabLayout = getTabLayout();
		applyTabColors(tabLayout);

		if (pagerAdapter != null && pager != null)
		{
			for (int i = 0; i < pagerAdapter.getCount(); i++)
			{
				// Each page is cast to BaseListFragment, and every position up to getCount is
				// restyled, not only the visible one.
				BaseListFragment fragment = (BaseListFragment) pagerAdapter.instantiateItem(pager, i);

				if (fragment != null)
				{
					fragment.refreshStyles();
				}
			}
		}
	}
}

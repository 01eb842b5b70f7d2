/*
 * Backs a word list with rows of two text views, filled from dictionary entries or from index
 * items depending on each item's type. The public constructors choose the title and subtitle
 * languages, which fix the style keys; the text colour comes from the configured styles, and
 * typefaces set afterwards are applied with each style's size and colour.
 */
package org.renvaren.app.android.dictionary.adapters;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.renvaren.app.android.common.FontManager;
import org.renvaren.app.android.common.util.DisplayUtils;
import org.renvaren.app.android.dictionary.DictionaryActivity;
import org.renvaren.app.lib.common.text.WritingSystem;
import org.renvaren.app.lib.dictionary.Entry;
import org.renvaren.app.lib.dictionary.Index;
import org.renvaren.app.lib.dictionary.IndexItem;
import org.renvaren.app.lib.dictionary.Lexicon;

/**
 * Rows of a word list, each a title and a subtitle in the styles "ui.list-item-title-<language>"
 * and "ui.list-item-subtitle-<language>": an entry's headword and gloss, or an index item and the
 * headwords it points to.
 */
public class EntryListAdapter extends BaseAdapter {
	private final DictionaryActivity activity;
	private final Lexicon lexicon;
	private final List<?> items;
	private final WritingSystem subtitleLanguage;
	private final String titleKey;
	private final String subtitleKey;
	private final int textColor;
	private Typeface titleTypeface;
	private Typeface subtitleTypeface;

	/**
	 * Index rows: titles in the index's writing system, subtitles in the lexicon's default writing
	 * system.
	 */
	public EntryListAdapter(DictionaryActivity activity, Lexicon lexicon, Index index, List<IndexItem> items, String searchKey) {
		this(activity, lexicon, items, index.getWritingSystem(), lexicon.getDefaultWritingSystem());
	}

	/**
	 * Entry rows: titles in the given language, subtitles in the language set's subtitle language.
	 */
	public EntryListAdapter(DictionaryActivity activity, Lexicon lexicon, WritingSystem language, List<Entry> entries, String prefix) {
		this(activity, lexicon, entries, language, lexicon.getLanguageSet().getSubtitleLanguage());
	}

	private EntryListAdapter(DictionaryActivity activity, Lexicon lexicon, List<?> items, WritingSystem titleLanguage, WritingSystem subtitleLanguage) {
		this.activity = activity;
		this.lexicon = lexicon;
		this.items = items;
		this.subtitleLanguage = subtitleLanguage;
		// For a language with id "en" the title key is "ui.list-item-title-en".
		titleKey = "ui.list-item-title-" + titleLanguage.getId();
		subtitleKey = "ui.list-item-subtitle-" + subtitleLanguage.getId();
		// Parsed once here; Color.parseColor throws IllegalArgumentException for a colour string
		// it does not know.
		textColor = Color.parseColor(lexicon.getStyles().getTextColor());
	}

	/**
	 * Until set, the typeface is null and applyFont keeps the view's own.
	 */
	public void setTitleTypeface(Typeface typeface) {
		titleTypeface = typeface;
	}

	public void setSubtitleTypeface(Typeface typeface) {
		subtitleTypeface = typeface;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is one built below, so its first child is the title and its second the
		// subtitle.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(activity);
			row.setOrientation(LinearLayout.VERTICAL);
			int pad = DisplayUtils.dpToPx(activity, 8);
			// With 8 dp of padding, the sides get 16 dp and the top and bottom 8 dp.
			row.setPadding(2 * pad, pad, 2 * pad, pad);
			row.addView(new TextView(activity));
			row.addView(new TextView(activity));
		}
		TextView title = (TextView) row.getChildAt(0);
		TextView subtitle = (TextView) row.getChildAt(1);
		Object item = items.get(position);
		if (item instanceof Entry) {
			title.setText(((Entry) item).getHeadword().getText());
			subtitle.setText(((Entry) item).getGloss(subtitleLanguage));
		} else {
			StringBuilder headwords = new StringBuilder();
			for (Entry entry : ((IndexItem) item).getEntries()) {
				// Entries headed "abo" and "bira" give the subtitle "abo, bira".
				headwords.append((headwords.length() > 0) ? ", " : "").append(entry.getHeadword().getText());
			}
			title.setText(((IndexItem) item).getLexicalForm());
			subtitle.setText(headwords);
		}
		// The base colour is set before the styles, so a style's own color overrides it.
		title.setTextColor(textColor);
		subtitle.setTextColor(textColor);
		FontManager.INSTANCE.applyFont(lexicon, title, titleKey, titleTypeface);
		FontManager.INSTANCE.applyFont(lexicon, subtitle, subtitleKey, subtitleTypeface);
		return row;
	}
}

package org.renvaren.app.android.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import org.renvaren.app.lib.common.text.StringHelper;
import org.renvaren.app.lib.dictionary.Lexicon;
import org.renvaren.app.lib.dictionary.config.DictionaryConfig;

/**
 * Fonts of the configured styles: a style's "font-family" and "font-weight" give its typeface,
 * its "font-size" (in sp) and "color" are applied with it.
 */
public enum FontManager {
	INSTANCE;

	/**
	 * Null when the style names no font, so the view keeps its own.
	 */
	public Typeface getFont(Context context, Lexicon lexicon, String key) {
		DictionaryConfig styles = lexicon.getStyles();
		String family = styles.getProperty(key, "font-family");
		// Only the exact value "bold" selects bold; any other weight, or none, gives the normal
		// style.
		boolean bold = "bold".equals(styles.getProperty(key, "font-weight"));
		// With neither a family nor bold there is nothing to change, so null leaves the view's
		// typeface as it is.
		if (family == null && !bold) {
			return null;
		}
		// A null family with bold gives the default typeface in bold.
		return Typeface.create(family, bold ? Typeface.BOLD : Typeface.NORMAL);
	}

	public Typeface loadTypeface(Context context, Lexicon lexicon, String key) {
		return getFont(context, lexicon, key);
	}

	public void applyFont(Lexicon lexicon, TextView view, String key, Typeface typeface) {
		if (typeface != null) {
			view.setTypeface(typeface);
		}
		// Size and colour are applied even when the typeface is null; a missing or empty value
		// leaves the view's own.
		String size = lexicon.getStyles().getProperty(key, "font-size");
		if (StringHelper.isNotEmpty(size)) {
			// The size must be a plain number in sp; any other text throws NumberFormatException.
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(size));
		}
		String color = lexicon.getStyles().getProperty(key, "color");
		if (StringHelper.isNotEmpty(color)) {
			view.setTextColor(Color.parseColor(color));
		}
	}

	public void applyViewStyle(Lexicon lexicon, TextView view, String key, Typeface typeface) {
		applyFont(lexicon, view, key, typeface);
	}
}

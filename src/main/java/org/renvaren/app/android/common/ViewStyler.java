/*
 * Applies a style's typeface, text size and colour to text views by passing each call to the
 * FontManager singleton; applyTitleFont first resolves the typeface from the style's font
 * settings.
 */
package org.renvaren.app.android.common;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import org.renvaren.app.lib.dictionary.Lexicon;

/**
 * Styles views through FontManager.
 */
public enum ViewStyler {
	INSTANCE;

	public void applyFont(Lexicon lexicon, TextView view, String key, Typeface typeface) {
		FontManager.INSTANCE.applyFont(lexicon, view, key, typeface);
	}

	public void applyTitleFont(Lexicon lexicon, TextView view, String key, Context context) {
		applyFont(lexicon, view, key, FontManager.INSTANCE.getFont(context, lexicon, key));
	}
}

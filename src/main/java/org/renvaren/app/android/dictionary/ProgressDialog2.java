/*
 * Creates and shows an indeterminate progress dialog whose typeface comes from a configured style,
 * with a shortcut that shows the translated "Please_Wait" text in the "ui.message-box" style.
 */
package org.renvaren.app.android.dictionary;

import android.content.Context;
import android.graphics.Typeface;

import org.renvaren.app.android.common.FontManager;
import org.renvaren.app.android.common.components.TypefaceProgressDialog;
import org.renvaren.app.lib.common.util.Localizer;
import org.renvaren.app.lib.dictionary.Lexicon;

/**
 * A spinning progress dialog with its message in the font of a style.
 */
public class ProgressDialog2 extends TypefaceProgressDialog {

	public ProgressDialog2(Context context, Typeface font) {
		super(context, font);
	}

	public static ProgressDialog2 show(Context context) {
		Lexicon lexicon = ((DictionaryApplication) context.getApplicationContext()).getLexicon();
		return show(context, lexicon, Localizer.INSTANCE.translate("Please_Wait"), "ui.message-box");
	}

	public static ProgressDialog2 show(Context context, Lexicon lexicon, String message, String styleKey) {
		// When the style names no font and no bold weight, getFont gives null and the dialog gets
		// a null typeface.
		ProgressDialog2 dialog = new ProgressDialog2(context, FontManager.INSTANCE.getFont(context, lexicon, styleKey));
		dialog.setIndeterminate(true);
		dialog.setMessage(message);
		dialog.show();
		return dialog;
	}
}

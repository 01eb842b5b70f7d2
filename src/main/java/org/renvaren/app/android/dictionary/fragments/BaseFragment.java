/*
 * Gives the dictionary's fragments one place to reach the lexicon and its configuration, the
 * application's index builder, audio manager and download list, the localized texts and the font
 * manager. onAttach fills the dictionary field from the application unless setLexicon set one
 * first. Most getters here read through that field, so getConfig and its aliases need a lexicon
 * set before they are called. The progress dialog field holds only the dialog shown last, and
 * hideProgressDialog dismisses that one.
 */
package org.renvaren.app.android.dictionary.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.List;

import org.renvaren.app.android.common.FontManager;
import org.renvaren.app.android.common.components.CustomWebView;
import org.renvaren.app.android.common.components.WebViewControl;
import org.renvaren.app.android.common.fragments.CommonFragment;
import org.renvaren.app.android.dictionary.AudioFileManager;
import org.renvaren.app.android.dictionary.DictionaryActivity;
import org.renvaren.app.android.dictionary.DictionaryApplication;
import org.renvaren.app.android.dictionary.IndexBuilder;
import org.renvaren.app.android.dictionary.ProgressDialog2;
import org.renvaren.app.lib.common.app.AudioSource;
import org.renvaren.app.lib.common.util.Localizer;
import org.renvaren.app.lib.dictionary.Lexicon;
import org.renvaren.app.lib.dictionary.config.DictionaryConfig;

/**
 * Base of the dictionary's screens: the dictionary, its configuration, texts, fonts and the
 * application's services.
 */
public class BaseFragment extends CommonFragment {
	/**
	 * Set by setLexicon or by onAttach; subclasses read it directly, and getConfig needs it
	 * non-null.
	 */
	protected Lexicon dictionary;
	private ProgressDialog2 progressDialog;

	/**
	 * The application's dictionary, unless one was set before.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (dictionary == null) {
			// A lexicon given through setLexicon before attaching is kept; the application's
			// lexicon only fills an empty field.
			dictionary = getApplication().getLexicon();
		}
	}

	private DictionaryApplication getApplication() {
		// Casts the activity's application, so it holds only while the fragment is attached to an
		// activity whose application is a DictionaryApplication.
		return (DictionaryApplication) getActivity().getApplication();
	}

	public void setLexicon(Lexicon lexicon) {
		dictionary = lexicon;
	}

	public Lexicon getLexicon() {
		return dictionary;
	}

	public Lexicon getDictionary() {
		return getLexicon();
	}

	public boolean hasDictionary() {
		return getDictionary() != null;
	}

	/**
	 * Here ready means only that a lexicon is set.
	 */
	public boolean isReady() {
		return hasDictionary();
	}

	public void loadContent() {
	}

	public DictionaryConfig getConfig() {
		// Throws NullPointerException when no lexicon is set; getStyles, getAppDefinition and
		// getRenderContext all lead here.
		return getLexicon().getStyles();
	}

	public DictionaryConfig getStyles() {
		return getConfig();
	}

	public DictionaryConfig getAppDefinition() {
		return getConfig();
	}

	public DictionaryConfig getRenderContext() {
		return getConfig();
	}

	public IndexBuilder getIndexBuilder() {
		return getApplication().getIndexBuilder();
	}

	public IndexBuilder getEntryLoader() {
		return getIndexBuilder();
	}

	public AudioFileManager getAudioFileManager() {
		return getApplication().getAudioFileManager();
	}

	public List<String> getDownloadList() {
		return getApplication().getDownloadList();
	}

	public String getAudioUrl(AudioSource source, String fileName) {
		// Joins the source's URL and the file name as they are, with no separator added: a URL
		// "base/" and "a.mp3" give "base/a.mp3".
		return source.getUrl() + fileName;
	}

	public String getLocalizedString(String key) {
		return Localizer.INSTANCE.translate(key);
	}

	public String getLabel(String key) {
		return getLocalizedString(key);
	}

	public FontManager getFontLoader() {
		return FontManager.INSTANCE;
	}

	public Typeface loadTypeface(Lexicon lexicon, String key) {
		return getFontLoader().loadTypeface(getActivity(), lexicon, key);
	}

	public void applyViewStyle(Lexicon lexicon, TextView view, String key, Typeface typeface) {
		getFontLoader().applyViewStyle(lexicon, view, key, typeface);
	}

	public void showProgressDialog(Lexicon lexicon, String title, String styleKey) {
		// The field keeps only this latest dialog, which is the one hideProgressDialog dismisses.
		progressDialog = ProgressDialog2.show(getActivity(), lexicon, title, styleKey);
	}

	public void hideProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Clearing the field makes a second call do nothing.
			progressDialog = null;
		}
	}

	public void setDialogTitle(AlertDialog.Builder builder, String title) {
		builder.setTitle(title);
	}

	/**
	 * The dialog's buttons take the "ui.message-box" style when it shows.
	 */
	public void styleDialog(final AlertDialog dialog) {
		// The buttons can only be fetched once the dialog is shown, so the style is applied in the
		// show listener; setting it replaces any show listener set before.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				// The typeface is loaded on each showing, from whatever lexicon is set at that
				// moment.
				Typeface typeface = loadTypeface(getLexicon(), "ui.message-box");
				applyViewStyle(getLexicon(), dialog.getButton(AlertDialog.BUTTON_POSITIVE), "ui.message-box", typeface);
				applyViewStyle(getLexicon(), dialog.getButton(AlertDialog.BUTTON_NEGATIVE), "ui.message-box", typeface);
			}
		});
	}

	public WebViewControl createWebViewControl() {
		// A new view on each call, bound to the current activity.
		return new CustomWebView(getActivity());
	}

	/**
	 * The activity when it is a DictionaryActivity, else null.
	 */
	public DictionaryActivity getViewerHost() {
		return (getActivity() instanceof DictionaryActivity) ? (DictionaryActivity) getActivity() : null;
	}
}

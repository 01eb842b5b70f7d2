/*
 * Loads the dictionary at process start from the assets' dictionary.json into a Lexicon, fills the
 * Localizer with the file's strings and restores the saved font size and audio download mode into
 * the styles config. It then wires the services that the screens fetch through the getters: the
 * index builder, the audio file manager, the download manager for FileDownloadTask, the app info
 * and the subclass's analytics handler.
 */
package org.renvaren.app.android.dictionary;

import android.app.Application;
import android.app.DownloadManager;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.renvaren.app.android.common.AnalyticsHandler;
import org.renvaren.app.android.common.network.download.FileDownloadTask;
import org.renvaren.app.lib.common.AppInfo;
import org.renvaren.app.lib.common.analytics.AnalyticsConfig;
import org.renvaren.app.lib.common.analytics.AnalyticsProvider;
import org.renvaren.app.lib.common.app.AudioDownloadMode;
import org.renvaren.app.lib.common.settings.Settings;
import org.renvaren.app.lib.common.util.Localizer;
import org.renvaren.app.lib.dictionary.Lexicon;
import org.renvaren.app.lib.dictionary.config.DictionaryConfig;

/**
 * Reads the dictionary and its configuration from the assets' dictionary.json at start, with the
 * font size and audio download mode the user saved, and creates the configured analytics handler.
 */
public abstract class DictionaryApplication extends Application {
	private Lexicon lexicon;
	private final IndexBuilder indexBuilder = new IndexBuilder();
	private AudioFileManager audioFileManager;
	/**
	 * Handed out as the same mutable list to every caller; it starts empty.
	 */
	private final List<String> downloadList = new ArrayList<String>();
	private AppInfo appInfo;
	private AnalyticsHandler analyticsHandler;

	public abstract AnalyticsHandler createAnalyticsHandler(AnalyticsConfig config);

	@Override
	public void onCreate() {
		super.onCreate();
		// A missing or malformed file throws IllegalStateException from readAsset, so the app
		// stops at start.
		JSONObject json = readAsset("dictionary.json");
		lexicon = new Lexicon(json);
		Settings.getDefault().put("id", lexicon.getLanguage().getId());
		// The file must hold a "strings" object; each key and its text become a Localizer
		// translation.
		JSONObject texts = json.optJSONObject("strings");
		for (Iterator<String> it = texts.keys(); it.hasNext(); ) {
			String key = it.next();
			Localizer.INSTANCE.put(key, texts.optString(key));
		}
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		DictionaryConfig config = lexicon.getStyles();
		// A saved size overrides the configured one; without one the configured size stays.
		config.setFontSize(preferences.getInt("font-size", config.getFontSize()));
		// The saved string, or the configured mode's value when nothing is saved, must name an
		// AudioDownloadMode constant, as valueOf throws otherwise.
		config.setAudioDownloadMode(AudioDownloadMode.valueOf(preferences.getString("audio-auto-download", config.getAudioDownloadMode().getValue())));
		indexBuilder.setDictionary(lexicon);
		audioFileManager = new AudioFileManager(this);
		// Set here so that any FileDownloadTask started later can query the download manager.
		FileDownloadTask.setDownloadManager((DownloadManager) getSystemService(DOWNLOAD_SERVICE));
		JSONObject app = json.optJSONObject("app");
		appInfo = new AppInfo(app.optString("name"), getPackageName(), app.optString("apk-file"));
		analyticsHandler = createAnalyticsHandler(new AnalyticsConfig(AnalyticsProvider.valueOf(json.optString("analytics"))));
	}

	private JSONObject readAsset(String name) {
		try (InputStream in = getAssets().open(name)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// Reads in 8 KB chunks until read returns -1 at the end of the stream.
			for (int count; (count = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, count);
			}
			return new JSONObject(out.toString("UTF-8"));
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("Cannot read " + name, e);
		}
	}

	public Lexicon getLexicon() {
		return lexicon;
	}

	public IndexBuilder getIndexBuilder() {
		return indexBuilder;
	}

	public AudioFileManager getAudioFileManager() {
		return audioFileManager;
	}

	public List<String> getDownloadList() {
		return downloadList;
	}

	public AppInfo getAppInfo() {
		return appInfo;
	}
}

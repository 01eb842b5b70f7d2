/*
 * Base class for fragments that show dictionary content in a WebViewControl. Subclasses call
 * setBackgroundView and then setupViewer from onCreateView. setupViewer creates the web view,
 * wires link clicks and touch gestures, and applies the background colour. Links starting with
 * "E-" jump to another entry through the host's EntrySelectedListener, and "A-" links play audio
 * from assets, a folder or a download location. When a downloadable file is missing, the code can
 * queue it with the system DownloadManager, either after a prompt or automatically, depending on
 * the saved download mode. Font size and colour changes are pushed into the page by running
 * JavaScript.
 */
package org.renvaren.app.android.dictionary.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.renvaren.app.android.common.FontManager;
import org.renvaren.app.android.common.components.Finishable;
import org.renvaren.app.android.common.components.WebPageListener;
import org.renvaren.app.android.common.components.WebViewControl;
import org.renvaren.app.android.common.network.download.FileDownloadTask;
import org.renvaren.app.android.common.util.FileUtils;
import org.renvaren.app.android.dictionary.R;
import org.renvaren.app.lib.common.app.Audio;
import org.renvaren.app.lib.common.app.AudioDownloadMode;
import org.renvaren.app.lib.common.app.AudioSource;
import org.renvaren.app.lib.common.app.styles.StyleInfo;
import org.renvaren.app.lib.common.util.CommonUtils;
import org.renvaren.app.lib.dictionary.Entry;
import org.renvaren.app.lib.dictionary.config.DictionaryConfig;
import org.renvaren.app.lib.dictionary.config.StyleSelectors;

public abstract class EntryViewerFragment extends BaseFragment implements GestureDetector.OnGestureListener {
	
	/**
	 * Implemented by the host activity. onAttach enforces this.
	 */
	public interface OnFullScreenToggleListener
	{
		public void toggleFullScreen();
	    public void showFullScreenControls();
	}
	
	private IndexListFragment.EntrySelectedListener entrySelectedListener = null;
	private OnFullScreenToggleListener fullScreenListener = null;
	private Finishable fontSizeListener = null;
	private GestureDetector gestureDetector = null;
	private ScaleGestureDetector scaleDetector = null;
	/**
	 * Time of the last applied pinch step, used to throttle font changes.
	 */
	private long lastScaleTime = 0;
	/**
	 * Font size last sent to the page. At 0, the first positive size is always applied.
	 */
	private int fontSize = 0;
	/**
	 * Kept in a field so the click listener and the font applied after the dialog is shown reach
	 * the same box.
	 */
	private CheckBox audioAutoCheckBox;
	private View backgroundView = null;
	private WebViewControl webView;
	private AudioDownloadTask audioTask = null;
	
	// AUDIO
	
	private MediaPlayer createAudioPlayer() {
		MediaPlayer player = new MediaPlayer();
	    // Each playback creates a new player, so the finished one is released here.
	    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	    	@Override
	    	public void onCompletion(MediaPlayer mp) {
				mp.release();
				if (isAudioEnabled()) {
					onPlaybackFinished();
				}
	    	}
	
	    });
		return player;
	}

	private void onPlaybackFinished() {
		
	}
    
    private void startAudioDownload(Audio audio, String folderPath) {
		String title = getLocalizedString("Audio_Downloading");
		String url = audio.getUrl();
		// Stays visible until AudioDownloadTask.onDownloadFinished hides it.
		showProgressDialog(getDictionary(), title, "ui.message-box");

		audioTask = new AudioDownloadTask();
		audioTask.execute(url, folderPath);
    }
    
    /**
     * Follows the DownloadManager request whose id downloadAudio stored in the config.
     */
    private class AudioDownloadTask extends FileDownloadTask {

		@Override
		protected long getDownloadRequestId() {
			return getConfig().getDownloadRequestId();
		}
		
		@Override
		protected long getDefaultFileSize() {
			return 60L;
		}
		
		@Override
		protected void onDownloadFinished() {
			hideProgressDialog();
			// Clears the download-needed flag and marks the download done before playing the
			// downloaded file.
			setAudioDownloadNeeded(false);
			getAudioFileManager().setDownloaded(true);
			if (isAudioEnabled()) {
				playAudio(getResultPath());
			}
		}
	}
    
	private boolean isAudioEnabled() {
		return getConfig().isAudioEnabled();
	}
	
	/**
	 * Returns without any action when the dictionary has no audio for the path. The player is
	 * released on every path that does not start it, including both exception paths. A download
	 * prompt follows only when prepareAudio flagged a missing downloadable file.
	 */
	private void playAudio(String audioPath) {
		Audio audio = getDictionary().getAudio(audioPath);
		if (audio != null)
		{
			MediaPlayer player = createAudioPlayer();
			try {
				boolean playbackEnabled = prepareAudio(audio, player);
				if (playbackEnabled)
	        		player.start();
				else {
					player.release();
					if (isAudioDownloadNeeded()) {
						promptAudioDownload(audio);
					}
				}
			} catch (IllegalStateException e) {
				player.release();
				e.printStackTrace();
			} catch (IOException e) {
				player.release();
				e.printStackTrace();
			}
		}
	}
	
	private AudioSource getAudioSource(Audio audio) {
		return getDictionary().getAudioSource(audio);
	}
	
	/**
	 * Uses the full path when the audio has one, otherwise the file name. ASSETS opens the file
	 * through the asset manager. FOLDER and DOWNLOAD need the file to exist, and only DOWNLOAD
	 * sets the download-needed flag when it is missing. EXPANSION_FILE always yields false.
	 */
	private boolean prepareAudio(Audio audio, MediaPlayer player) throws IOException {
		AudioSource source = getAudioSource(audio);
		String path;
		if (audio.hasFullPath())
			path = audio.getFullPath();
		else
			path = audio.getFilename();
		boolean prepared = false;
		// Reset first so a flag left from an earlier clip cannot cause a prompt.
		setAudioDownloadNeeded(false);
		switch (source.getType()) {
		case ASSETS:
			String assetPath = getAudioFileManager().getAssetPath(path);
			try {
				AssetFileDescriptor assetDescriptor = getAssetManager().openFd(assetPath);
				player.setDataSource(assetDescriptor.getFileDescriptor(),
						assetDescriptor.getStartOffset(),
						assetDescriptor.getLength());
				// Closed right after setDataSource. MediaPlayer lets the caller close the
				// descriptor once that call returns.
				assetDescriptor.close();
				prepared = true;
			} catch (FileNotFoundException e) {
				logError("Failed to open audio file: " + e.getMessage());
			}
			break;
		case FOLDER: {
			String audioFile = getAudioFileManager().getFilePath(source, path);
			if (CommonUtils.fileExists(audioFile)) {
				player.setDataSource("file://" + audioFile);
				prepared = true;
			}
			break;
		}
		case DOWNLOAD: {
			String audioFile = getAudioFileManager().getFilePath(source, path);
			if (CommonUtils.fileExists(audioFile)) {
				player.setDataSource("file://" + audioFile);
				prepared = true;
			} else {
				setAudioDownloadNeeded(true);
			}
			break;
		}
		case EXPANSION_FILE:
			break;
		}
		// prepare is synchronous, and a failure turns the result to false.
		if (prepared) {
			try {
				player.prepare();
			} catch (IOException e) {
				logError("Failed to prepare audio file");
				prepared = false;
			}
		}
		setAudioPrepared(prepared);
		return prepared;
	}
	
	private void promptAudioDownload(Audio audio) {
		if (isNetworkAvailable()) {
			// Without a network only a message is shown. Otherwise the download mode decides
			// between downloading at once and asking.
			if (shouldAutoDownload()) {
				downloadAudio(audio, true);
			} else {
				showAudioDownloadDialog(audio);
			}
		} else {
			showMessage(getLocalizedString("Audio_Download_Connect"));
		}
	}
	
	private boolean shouldAutoDownload() {
		boolean result = false;
		AudioDownloadMode downloadSetting = getConfig().getAudioDownloadMode();
		// Any other mode, such as ALWAYS_PROMPT, leaves the result false and leads to the dialog.
		switch (downloadSetting) {
		case AUTOMATIC:
			result = true;
			break;
		case AUTOMATIC_IF_WIFI:
			result = isWifiConnected();
			break;
		}
		return result;
	}
	
	protected void saveAutoDownloadSetting(AudioDownloadMode downloadSetting)
	{
		// Saved in preferences under "audio-auto-download" and also set in the config, so the
		// current session sees the change at once.
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString("audio-auto-download", downloadSetting.getValue());
		editor.apply();
		getConfig().setAudioDownloadMode(downloadSetting);
	}
	
    private void setAudioPrepared(boolean value) {
    	getConfig().setAudioPrepared(value);
    }
    
	private boolean isAudioDownloadNeeded() {
		// The flag lives in the config settings and is shared between prepareAudio, which sets it,
		// and playAudio, which reads it.
		return getConfig().getSettings().getBoolean("audio-download-needed", false);
	}
	
	private void setAudioDownloadNeeded(boolean value) {
		getConfig().getSettings().setBoolean("audio-download-needed", value);
	}
	
	@SuppressWarnings("deprecation")
	private void showAudioDownloadDialog(final Audio audio) {
		Activity activity = getActivity();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		Typeface font = FontManager.INSTANCE.getFont(getActivity(), getDictionary(), "ui.message-box");
		setDialogTitle(builder, getLocalizedString("Audio_Download_Title"));
		builder.setMessage(getLocalizedString("Audio_Download_Confirm"));
		LinearLayout linearLayout = new LinearLayout(activity);
		audioAutoCheckBox = new CheckBox(activity);
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
			audioAutoCheckBox.setTextColor(getResources().getColor(R.color.white));
		audioAutoCheckBox.setText(getLocalizedString("Audio_Download_Auto"));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.weight = 1f;
		lp.setMargins(dpToPx(10), dpToPx(8), dpToPx(4), dpToPx(4));
		audioAutoCheckBox.setLayoutParams(lp);
		audioAutoCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
      			// Saved on every click, whether or not the user then answers Yes or No.
      			AudioDownloadMode setting = (audioAutoCheckBox.isChecked()) ? AudioDownloadMode.AUTOMATIC : AudioDownloadMode.ALWAYS_PROMPT;
  				saveAutoDownloadSetting(setting);
			}
		});
		linearLayout.addView(audioAutoCheckBox);
		builder.setView(linearLayout);
		builder.setPositiveButton(getLocalizedString("Button_Yes"), new DialogInterface.OnClickListener() {
			@Override
      		public void onClick(DialogInterface dialog, int id) {
       			dialog.dismiss();
       			downloadAudio(audio, true);
      		}
		});
		builder.setNegativeButton(getLocalizedString("Button_No"), new DialogInterface.OnClickListener() {
			@Override
      		public void onClick(DialogInterface dialog, int id) {
       			 dialog.dismiss();
      		}
		});
		AlertDialog dialog = builder.create();
		styleDialog(dialog);
		dialog.show();
		
		// Apply the dialog font to the message and the check box
		TextView dlgMessage = (TextView)dialog.findViewById(android.R.id.message);
		if(dlgMessage != null) {
			FontManager.INSTANCE.applyFont(getDictionary(), dlgMessage, "ui.message-box", font);
		}
		FontManager.INSTANCE.applyFont(getDictionary(), audioAutoCheckBox, "ui.message-box", font);
	}
	
	protected void downloadAudio(Audio audio, boolean doDownload) {
		AudioSource source = getAudioSource(audio);
		String audioUrl = getAudioUrl(source, audio.getFilename());
		audio.setUrl(audioUrl);
		if(!getDownloadList().contains(audioUrl)) {
			getDownloadList().add(audioUrl);
			String folderPath = getAudioFileManager().getFolderPath(source);
			String fileName = audio.getFilename();
			String destPath = "file://" + folderPath + "/"  + fileName;
			Log.i("AB-Audio", "Download audio file: " + fileName);
			Uri audioUri = Uri.parse(audioUrl);
			DownloadManager.Request request = new DownloadManager.Request(audioUri);
			FileUtils.createFolder(folderPath);
			request.setDestinationUri(Uri.parse(destPath));
			request.setTitle(getLocalizedString("Audio_Downloading"));
			request.setDescription(getString(getActivity().getApplicationInfo().labelRes));
			long downloadQueuedRequestId = getDownloadManager().enqueue(request);
			// AudioDownloadTask reads this id back through getDownloadRequestId.
			getConfig().setDownloadRequestId(downloadQueuedRequestId);
			if (doDownload) {
				startAudioDownload(audio, folderPath);
			}
		} 
	}

	// WEBVIEW JAVASCRIPT
	
	private void evaluateScript(String script) {
		// Does nothing until setupViewer has created the web view.
		if (hasWebView()) {
    		getWebView().runScript(script);
		}
	}

	// WEBVIEW GESTURES
	
	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView() {
		final WebViewControl webView = getWebView();
		webView.setListener(new WebPageListener() {
			@Override
    		public void onLinkClicked(String url) {
        		handleLink(url);
        	}
		});
		webView.enableJavaScript();
		webView.disableZoom();
		webView.hideOverscroll();
		if (supportsPinchZoom()) {
			scaleDetector = new ScaleGestureDetector(getActivity(), new PinchZoomListener());
		}
	    gestureDetector = new GestureDetector(getActivity(), this);
	    gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

			@Override
			public boolean onDoubleTap(MotionEvent e) {
                // fullScreenListener is set in onAttach, before any touch can arrive.
                fullScreenListener.toggleFullScreen();
				return false;
			}

			@Override
			public boolean onDoubleTapEvent(MotionEvent e) {
				return false;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				fullScreenListener.showFullScreenControls();
				return false;
			}
	    	
	    });
	    webView.setOnTouchListener(new View.OnTouchListener() {
	    	@Override
    		public boolean onTouch(View view, MotionEvent event) {
    			// Reports the finished tap as a click to the view.
    			if (event.getAction() == MotionEvent.ACTION_UP) {
    				view.performClick();
    			}
    			// The scale detector sees every event first, and the gesture detector's result
    			// decides whether the event is consumed.
    			if (scaleDetector != null) {
					scaleDetector.onTouchEvent(event);
    			}
                return gestureDetector.onTouchEvent(event);
        	}
		});
	    
    	applyBackgroundColor();
	}
    
	protected void setBackgroundView(View view) {
		backgroundView = view;
	}

	protected void setupViewer(LinearLayout viewerContainer) {
		webView = createWebViewControl();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(layoutParams);
		viewerContainer.addView((View)webView);
	    setupWebView();
	}
	
	protected WebViewControl getWebView() {
		return webView;
	}

	protected boolean hasWebView() {
		return getWebView() != null;
	}

	// WEBVIEW APPEARANCE
	
    private void applyBackgroundColor() {
		// Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
		// backgroundView must already be set, so setBackgroundView has to run before setupViewer.
		int bg = Color.parseColor(getConfig().getBackgroundColor());
    	backgroundView.setBackgroundColor(bg);
		if (hasWebView()) {
			getWebView().setBackgroundColor(bg);
		}
    }
    
    /**
     * Subclasses can return false to skip creating the pinch detector.
     */
    protected boolean supportsPinchZoom() {
    	return true;
    }
    
    public void setFontSize(int fontSize) {
		// Example: a size of 18 sets the body font to "18px". Repeating the last size sends no
		// script.
		if (fontSize != this.fontSize) {
			String pixelSize = Integer.toString(fontSize) + "px";
			evaluateScript(
				"(function changeFontSize() { " +
					"var el = document.getElementsByTagName('body')[0]; " +
					"el.style.fontSize = '" + pixelSize + "'; " +
				"})()"
			);
			this.fontSize = fontSize;
		}
    }
    
	private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Change the font size at most once every 100 ms
			long msDiff = System.currentTimeMillis() - lastScaleTime;
			// Example: if steps are applied at 0 ms and a new event comes at 60 ms, it is ignored;
			// one at 150 ms is applied. A scale factor of 1.07 gives 107 and enlarges the font,
			// and 0.95 gives 95 and shrinks it. A factor of exactly 1 changes nothing, but the
			// listener is still notified and the timer resets.
			if (msDiff > 100) {
				int percent = (int)(detector.getScaleFactor() * 100);
				DictionaryConfig config = getConfig();
				if (percent > 100) {
					config.increaseFontSize();
					setFontSize(config.getFontSize());
				} else if (percent < 100) {
					config.decreaseFontSize();
					setFontSize(config.getFontSize());
				}
				fontSizeListener.onFinished();
				lastScaleTime = System.currentTimeMillis();
			}
			return true;
		}
    	
    }
	
	/**
	 * Emits one addRule call per colour and per background-colour property of each style not
	 * ignored by StyleSelectors. A style with both properties adds two rules to the page's first
	 * stylesheet.
	 */
	public void applyColorStyles() {
		applyBackgroundColor();
		StringBuilder sb = new StringBuilder();
		for (StyleInfo styleInfo: getConfig().getStyles()) {
			String selector = styleInfo.getSelector();
			if (!StyleSelectors.isIgnored(selector)) {
				if (styleInfo.hasProperty("color")) {
					String color = getConfig().getStyleProperty(selector, "color");
					sb.append("ss.addRule('" + selector + "', 'color:" + color + "'); ");
				}
				if (styleInfo.hasProperty("background-color")) {
					String backColor = getConfig().getStyleProperty(selector, "background-color");
					sb.append("ss.addRule('" + selector + "', 'background-color:" + backColor + "'); ");
				}
			}
		}
		evaluateScript(
			"(function changeColors() { " +
				"ss = document.styleSheets[0]; " +
				sb.toString() +
			" })()"
		);
	}
	
    // LINKS
    
	private void handleLink(String href) {
    	href = CommonUtils.getLinkTarget(href);
    	// "E-" links select an entry by index, "A-" links play an audio file
    	if (href.startsWith("E-")) {
    		// For example, "E-12" gives 12. Integer.parseInt throws NumberFormatException when the
    		// suffix is not a whole number. Only the upper bound is checked before the lookup.
    		int entryIndex = Integer.parseInt(href.substring(2));
    		if (entryIndex < getDictionary().getEntries().size()) {
    			Entry entry = getDictionary().getEntry(entryIndex);
    			// A subentry is loaded, and then its parent's position is reported. If there is no
    			// parent, nothing is selected.
    			if (entry.isSubentry()) {
    				getIndexBuilder().loadEntry(entry);
    				entry = entry.getParent();
    				if (entry != null) {
    					entrySelectedListener.onEntrySelected(entry.getEntryIndex());
    				}
    			} else {
    				entrySelectedListener.onEntrySelected(entry.getEntryIndex());
    			}
    		}
    	} else if (href.startsWith("A-")) {
    		// The rest after "A-" is the audio path passed to getDictionary().getAudio.
    		String audioPath = href.substring(2);
    		playAudio(audioPath);
    	}
	}

	@Override
	public void onAttach(Activity activity) {
		// The host activity must implement all three listeners. Each missing one fails attach with
		// its own message.
		super.onAttach(activity);
		try {
			entrySelectedListener = (IndexListFragment.EntrySelectedListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement EntrySelectedListener");
		}
		try {
			fullScreenListener = (OnFullScreenToggleListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnFullScreenToggleListener");
		}
		try {
			fontSizeListener = (Finishable)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement Finishable");
		}
	}

	/**
	 * The remaining gesture callbacks do nothing and return false. Taps are handled by the
	 * double-tap listener set in setupWebView.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
    
}

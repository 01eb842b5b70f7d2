/*
 * Robolectric tests of entry audio: tapping an A- link on an entry page plays a file from the
 * assets or from the device's external files folder. For a file that must be downloaded, it
 * instead shows a message, a prompt or a progress dialog and enqueues a DownloadManager request.
 * AsyncTasks are queued in background and run only in runBackground, so a test can set a
 * download's status and create its file before the waiting task runs. Each media player is
 * recorded as it is created and reports a 60-second length, so tests can check what the latest one
 * plays and when it ends.
 */
package org.renvaren.webonary.gusiilaay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.renvaren.app.android.dictionary.DictionaryApplication;
import org.renvaren.app.android.dictionary.ProgressDialog2;
import org.renvaren.app.lib.common.app.AudioDownloadMode;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
	private final List<Runnable> background = new ArrayList<Runnable>();
	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
	private AppMainActivity main;
	private DictionaryApplication app;

	@Before
	public void openApp() {
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// The 60000 ms length is why the first test idles 61 seconds to reach the end.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		main = Screen.start();
		app = (DictionaryApplication) main.getApplication();
		runBackground();
	}

	private void runBackground() {
		// A task may queue another, so the list is checked again after each one, with the main
		// looper idled in between.
		while (!background.isEmpty()) {
			background.remove(0).run();
			Screen.idle();
		}
	}

	private void tapAudio(int entry, String file) {
		// Entry 7 with omonto.wav opens that entry and taps A-omonto.wav.
		main.onEntrySelected(entry);
		Screen.idle();
		Screen.tapLink(main, "A-" + file);
	}

	private ShadowDownloadManager downloads() {
		return shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));
	}

	/**
	 * Makes a connected network of the given type the active one.
	 */
	private void setNetwork(int type) {
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/**
	 * What the last player plays, or null.
	 */
	private DataSource playing() {
		ShadowMediaPlayer player = players.get(players.size() - 1);
		// Only a STARTED player counts; a released or unstarted one gives null.
		return player.getState() == ShadowMediaPlayer.State.STARTED ? player.getDataSource() : null;
	}

	@Test
	public void audioPlaysFromTheAssetsAndFromItsFolder() throws Exception {
		tapAudio(1, "baba.wav");
		assertTrue(playing() != null);
		// Past its length the player completes and is released into END.
		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
		assertEquals("released when done", ShadowMediaPlayer.State.END, players.get(0).getState());
		tapAudio(5, "ekerandi.wav");
		assertEquals("a missing file plays nothing", null, playing());
		assertEquals("and its player is released", ShadowMediaPlayer.State.END, players.get(1).getState());
		// Once the file exists under recordings in the external files folder, the same link plays
		// it as a file: URI.
		File file = new File(main.getExternalFilesDir(null), "gusii-dictionary/recordings/ekerandi.wav");
		file.getParentFile().mkdirs();
		file.createNewFile();
		Screen.tapLink(main, "A-ekerandi.wav");
		assertEquals(DataSource.toDataSource("file://" + file.getPath()), playing());
	}

	@Test
	public void withoutNetworkAMissingDownloadOnlyShowsAMessage() {
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tapAudio(7, "omonto.wav");
		assertEquals("Connect to the internet to download the audio.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, downloads().getRequestCount());
	}

	@Test
	public void yesInThePromptDownloadsOnceAndThenPlays() throws Exception {
		tapAudio(7, "omonto.wav");
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("This audio file is not on the device yet. Download it now?", shadowOf(prompt).getMessage());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screen.idle();
		assertEquals(1, downloads().getRequestCount());
		// The config keeps the request's id, which is how the test finds the request to inspect.
		DownloadManager.Request request = downloads().getRequest(app.getLexicon().getStyles().getDownloadRequestId());
		assertEquals("http://localhost:8000/audio/omonto.wav", shadowOf(request).getUri().toString());
		File file = new File(main.getExternalFilesDir(null), "gusii-dictionary/audio/omonto.wav");
		assertEquals("file://" + file.getPath(), shadowOf(request).getDestination().toString());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Answering yes again while the download is pending still leaves one request.
		Screen.tapLink(main, "A-omonto.wav");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("the same URL is not enqueued twice", 1, downloads().getRequestCount());
		// Marking the request successful and creating the file, then running the queued task,
		// closes the dialog and plays the file.
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		file.createNewFile();
		runBackground();
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		assertEquals(DataSource.toDataSource("file://" + file.getPath()), playing());
	}

	@Test
	public void theAutomaticBoxIsSavedAndTheNextDownloadAsksNoMore() {
		tapAudio(7, "omonto.wav");
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		// Ticking the box and answering no saves AUTOMATIC under audio-auto-download, so the next
		// tap downloads without asking.
		Screen.find(prompt.getWindow().getDecorView(), CheckBox.class).performClick();
		prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(0, downloads().getRequestCount());
		assertEquals("AUTOMATIC", PreferenceManager.getDefaultSharedPreferences(app).getString("audio-auto-download", null));
		Screen.tapLink(main, "A-omonto.wav");
		assertTrue("downloading, not asking", ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog2);
		assertEquals(1, downloads().getRequestCount());
		// Running onCreate again reads the saved mode back into the config.
		app.onCreate();
		assertEquals("read again at start", AudioDownloadMode.AUTOMATIC, app.getLexicon().getStyles().getAudioDownloadMode());
	}

	@Test
	public void automaticIfWifiAsksOnlyOffWifi() {
		// In this mode a mobile network still prompts, while Wi-Fi enqueues at once.
		app.getLexicon().getStyles().setAudioDownloadMode(AudioDownloadMode.AUTOMATIC_IF_WIFI);
		setNetwork(ConnectivityManager.TYPE_MOBILE);
		tapAudio(7, "omonto.wav");
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		setNetwork(ConnectivityManager.TYPE_WIFI);
		Screen.tapLink(main, "A-omonto.wav");
		assertEquals(1, downloads().getRequestCount());
	}
}

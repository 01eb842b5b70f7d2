/*
 * Robolectric tests of how entry pages look and react: pinching and the text size popup change the
 * font size, taps toggle full screen and show the controls, and colours are applied again when the
 * activity resumes. Size and colour changes reach a shown page as scripts loaded into its WebView,
 * so tests read the last loaded URL rather than the page HTML. The font size is also saved as the
 * font-size preference and read back when the application is created again.
 */
package org.renvaren.webonary.gusiilaay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.SeekBar;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.renvaren.app.android.dictionary.DictionaryApplication;
import org.renvaren.app.lib.dictionary.config.DictionaryConfig;

@RunWith(RobolectricTestRunner.class)
public class DisplaySettingsTest {

	private static WebView openEntry(AppMainActivity main, int entry) {
		main.onEntrySelected(entry);
		Screen.idle();
		return Screen.find(Screen.page(Screen.current(main)).getView(), WebView.class);
	}

	private static String lastScript(WebView webView) {
		return shadowOf(webView).getLastLoadedUrl();
	}

	/**
	 * Builds one MotionEvent with a pointer per x, each at y 200 with ids 0, 1 and so on; two
	 * values make a two-finger event.
	 */
	private static void touch(WebView webView, int action, float... xs) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 200;
		}
		long now = SystemClock.uptimeMillis();
		webView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private static void tap(WebView webView) {
		touch(webView, MotionEvent.ACTION_DOWN, 100);
		touch(webView, MotionEvent.ACTION_UP, 100);
		// Each tap advances the main looper by 50 ms, so two taps in a row still come close
		// together.
		wait(50);
	}

	private static void wait(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void pinchingOutStepsTheFontSizeUpAndKeepsIt() throws Exception {
		AppMainActivity main = Screen.start();
		WebView webView = openEntry(main, 0);
		touch(webView, MotionEvent.ACTION_DOWN, 100);
		// The second finger goes down at x 120, with its pointer index shifted into the action's
		// upper bits.
		touch(webView, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 120);
		touch(webView, MotionEvent.ACTION_MOVE, 20, 200);
		// After the pause the two wider moves come within 100 ms of each other, and the saved size
		// shows only one step, from 18 to 20.
		Thread.sleep(150);
		touch(webView, MotionEvent.ACTION_MOVE, 0, 240);
		touch(webView, MotionEvent.ACTION_MOVE, 0, 300);
		assertTrue(lastScript(webView), lastScript(webView).contains("el.style.fontSize = '20px'"));
		assertEquals("stepped once within 100 ms", 20, PreferenceManager.getDefaultSharedPreferences(main).getInt("font-size", 0));
		DictionaryApplication app = (DictionaryApplication) main.getApplication();
		app.onCreate();
		assertEquals("kept at the next start", 20, app.getLexicon().getStyles().getFontSize());
	}

	@Test
	public void theTextSizePopupSetsTheSizeOfTheShownPages() {
		AppMainActivity main = Screen.start();
		WebView webView = openEntry(main, 3);
		// Menu item id 2 opens the text size popup; its seek bar starts at the current 18.
		shadowOf(main).clickMenuItem(2);
		SeekBar seekBar = Screen.find(shadowOf(main.getApplication()).getLatestPopupWindow().getContentView(), SeekBar.class);
		assertEquals(18, seekBar.getProgress());
		seekBar.setProgress(30);
		DictionaryConfig config = ((DictionaryApplication) main.getApplication()).getLexicon().getStyles();
		assertEquals(30, config.getFontSize());
		assertTrue(lastScript(webView), lastScript(webView).contains("el.style.fontSize = '30px'"));
		// 2 is below the minimum, so the config holds MIN_FONT_SIZE instead.
		seekBar.setProgress(2);
		assertEquals(DictionaryConfig.MIN_FONT_SIZE, config.getFontSize());
	}

	@Test
	public void doubleTapTogglesFullScreenAndASingleTapShowsTheControls() {
		AppMainActivity main = Screen.start();
		WebView webView = openEntry(main, 0);
		// A double tap hides the action bar; a single tap followed by a second of idle shows it;
		// the later double tap leaves it shown.
		tap(webView);
		tap(webView);
		Screen.idle();
		assertFalse(main.getSupportActionBar().isShowing());
		tap(webView);
		wait(1000);
		assertTrue(main.getSupportActionBar().isShowing());
		tap(webView);
		tap(webView);
		Screen.idle();
		assertTrue(main.getSupportActionBar().isShowing());
	}

	@Test
	public void coloursAreAppliedAgainWhenTheAppComesBack() {
		ActivityController<AppMainActivity> controller = Robolectric.buildActivity(AppMainActivity.class).setup();
		AppMainActivity main = controller.get();
		Screen.idle();
		// Each full pause-to-resume cycle re-applies the background colour and, with an entry
		// open, reloads the style rules into the page by script.
		controller.pause().stop().restart().start().resume();
		assertEquals(Color.parseColor("#fffdf7"), ((ColorDrawable) Screen.current(main).getView().getBackground()).getColor());
		WebView webView = openEntry(main, 0);
		controller.pause().stop().restart().start().resume();
		assertTrue(lastScript(webView), lastScript(webView).contains("ss.addRule('.headword', 'color:#004d40'); "));
		assertTrue(lastScript(webView), lastScript(webView).contains("ss.addRule('mark', 'background-color:#ffe082'); "));
	}
}

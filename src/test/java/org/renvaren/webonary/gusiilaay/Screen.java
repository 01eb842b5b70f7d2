package org.renvaren.webonary.gusiilaay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.robolectric.Robolectric;

/**
 * Drives the app in tests: starts it, lets the main thread run, finds views, and tells what an
 * activity shows: the texts of the views on screen, one a line, and its picture as a PNG.
 */
public class Screen {

	/**
	 * Idles after setup so the fragment transactions and layouts posted during startup have run
	 * before a test looks at the screen.
	 */
	public static AppMainActivity start() {
		AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
		idle();
		return main;
	}

	/**
	 * Runs what the main thread has to do in the next second, layouts included.
	 */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	public static Fragment current(AppMainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	/**
	 * The child fragment on screen: a page of a pager or the only child.
	 */
	public static Fragment page(Fragment parent) {
		// The list can hold null entries. The first child with a visible hint wins, and the result
		// is null when none is visible.
		for (Fragment child : parent.getChildFragmentManager().getFragments()) {
			if (child != null && child.getUserVisibleHint()) {
				return child;
			}
		}
		return null;
	}

	public static String pageHtml(AppMainActivity main) {
		// Throws a NullPointerException when no page is on screen or it has no WebView.
		WebView webView = find(page(current(main)).getView(), WebView.class);
		return shadowOf(webView).getLastLoadDataWithBaseURL().data;
	}

	public static void tapLink(AppMainActivity main, String link) {
		WebView webView = find(page(current(main)).getView(), WebView.class);
		// Hands the client the asset URL a tap on that link would load, then idles so the
		// navigation it posts has run.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "file:///android_asset/" + link);
		idle();
	}

	/**
	 * Depth-first search that returns the view itself if it matches, otherwise the first match
	 * among its children in order, or null.
	 */
	public static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public static String texts(Activity activity) {
		StringBuilder sb = new StringBuilder();
		collect(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		// A hidden view, or one with no visible area such as an off-screen pager page, is skipped
		// along with all its children.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		// Empty texts are left out, so the result has no blank lines.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), sb);
		}
	}

	public static void writePng(Activity activity, String path) throws IOException {
		View root = activity.getWindow().getDecorView();
		// createBitmap throws on a zero width or height, so the activity must have been laid out
		// first.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			// PNG is lossless, so the quality value has no effect on it.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}

/*
 * Checks, under Robolectric, what the app's share menu items hand to the system chooser, and which
 * analytics handler the application builds for each configured provider. Each share test starts
 * the app through Screen and calls share, which clicks a menu item by id, checks the chooser's
 * action and title, and returns the intent the chooser wraps. The test then asserts on that
 * intent's extras. The APK test points the application info at a temp file so that the size of the
 * shared copy can be measured.
 */
package org.renvaren.webonary.gusiilaay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.renvaren.app.android.common.analytics.handlers.FirebaseAnalyticsHandler;
import org.renvaren.app.android.common.analytics.handlers.GoogleAnalyticsHandler;
import org.renvaren.app.lib.common.analytics.AnalyticsConfig;
import org.renvaren.app.lib.common.analytics.AnalyticsProvider;

@RunWith(RobolectricTestRunner.class)
public class ShareAndAnalyticsTest {

	/**
	 * Clicking only records the activity start in the shadow rather than launching it.
	 * getNextStartedActivity takes that chooser, and EXTRA_INTENT holds the share intent the user
	 * would pick a target for.
	 */
	private static Intent share(AppMainActivity main, int menuItem, String chooserTitle) {
		shadowOf(main).clickMenuItem(menuItem);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(chooserTitle, chooser.getStringExtra(Intent.EXTRA_TITLE));
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void shareAppLinkSendsTheRecommendationWithTheStoreLink() {
		Intent intent = share(Screen.start(), 3, "Share the app link via");
		assertEquals("\nI recommend the Gusii Dictionary app:\n\nhttps://play.google.com/store/apps/details?id=org.renvaren.webonary.gusiilaay \n\n",
				intent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("Gusii Dictionary", intent.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void shareAppFileSendsACopyOfTheApkThroughTheFileProvider() throws Exception {
		AppMainActivity main = Screen.start();
		// The temp file holds the three characters "apk", so a full copy of it is 3 bytes long.
		// publicSourceDir has to point at it before the click, because the share copies the file
		// found there.
		File apk = File.createTempFile("installed", ".apk");
		try (FileWriter writer = new FileWriter(apk)) {
			writer.write("apk");
		}
		main.getApplicationInfo().publicSourceDir = apk.getPath();
		Intent intent = share(main, 4, "Share the app file via");
		assertEquals("content://org.renvaren.webonary.gusiilaay.fileprovider/external/gusii-dictionary.apk",
				intent.getParcelableExtra(Intent.EXTRA_STREAM).toString());
		// A length of 3 shows that the file under external storage is a whole copy of the temp
		// file, not an empty or partial one.
		assertEquals(3, new File(Environment.getExternalStorageDirectory(), "gusii-dictionary.apk").length());
	}

	@Test
	public void shareSendsTheEntryOnScreen() {
		AppMainActivity main = Screen.start();
		// Selecting entry 7 and then idling lets the viewer come up, so the share item sends that
		// entry's text.
		main.onEntrySelected(7);
		Screen.idle();
		Intent intent = share(main, 5, "Share");
		assertEquals("omonto: person", intent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("text/plain", intent.getType());
	}

	@Test
	public void theConfiguredProviderGetsItsAnalyticsHandler() {
		AppApplication app = new AppApplication();
		assertTrue(app.createAnalyticsHandler(new AnalyticsConfig(AnalyticsProvider.GOOGLE)) instanceof GoogleAnalyticsHandler);
		assertTrue(app.createAnalyticsHandler(new AnalyticsConfig(AnalyticsProvider.FIREBASE)) instanceof FirebaseAnalyticsHandler);
		assertNull(app.createAnalyticsHandler(new AnalyticsConfig(AnalyticsProvider.NONE)));
	}
}

package org.renvaren.webonary.gusiilaay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android does: the manifest's application, then the launcher, which opens the
 * main activity. Prints the texts of the screen it reaches and writes it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	@Test
	public void launcherOpensTheWordListsOfTheShippedDictionary() throws Exception {
		// The launcher starts the main activity and finishes itself. Its started intent is used to
		// build the main activity.
		AppIntroActivity intro = Robolectric.buildActivity(AppIntroActivity.class).setup().get();
		Intent next = shadowOf(intro).getNextStartedActivity();
		assertTrue(intro.isFinishing());
		AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class, next).setup().get();
		Screen.idle();
		String texts = Screen.texts(main);
		System.out.println(texts);
		Screen.writePng(main, "target/screen.png");
		// The two language names come first, then each headword with its gloss in list order.
		assertTrue(texts, texts.startsWith("Gusii\nEnglish\nabánto\npeople; persons\nbaba\nfather\n"));
	}
}

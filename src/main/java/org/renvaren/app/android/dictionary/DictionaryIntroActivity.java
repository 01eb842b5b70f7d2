package org.renvaren.app.android.dictionary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: opens the app's main activity, the AppMainActivity of the app's package.
 */
public class DictionaryIntroActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent().setClassName(this, getPackageName() + ".AppMainActivity"));
		// Finished at once, so back from the main activity does not return here.
		finish();
	}
}

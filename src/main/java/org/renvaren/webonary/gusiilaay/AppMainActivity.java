/*
 * App's main screen, taking the dictionary activity behaviour unchanged and adding nothing.
 */
package org.renvaren.webonary.gusiilaay;

import org.renvaren.app.android.dictionary.DictionaryActivity;

public class AppMainActivity extends DictionaryActivity {
}

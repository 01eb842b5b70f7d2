/*
 * App's intro screen, taking the dictionary intro behaviour unchanged and adding nothing.
 */
package org.renvaren.webonary.gusiilaay;

import org.renvaren.app.android.dictionary.DictionaryIntroActivity;

public class AppIntroActivity extends DictionaryIntroActivity {
}

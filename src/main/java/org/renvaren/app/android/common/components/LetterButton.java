package org.renvaren.app.android.common.components;

import android.content.Context;
import android.widget.Button;

/**
 * A button that shows one letter of an alphabet as it is written, not in capitals.
 */
public class LetterButton extends Button {

	public LetterButton(Context context) {
		super(context);
		// Keeps the letter's own case where the button style would show the text in capitals.
		setAllCaps(false);
	}
}

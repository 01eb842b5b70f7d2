package org.renvaren.app.lib.callback;

/**
 * Gives a seek bar its starting value and takes each value the user moves it to.
 */
public interface SeekBarCallback {
	int getValue();
	void onValueChanged(int value);
}

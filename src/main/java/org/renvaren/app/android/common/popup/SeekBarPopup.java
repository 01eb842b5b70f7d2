/*
 * Builds and shows a focusable popup at the bottom of the anchor's window, holding a seek bar that
 * is read from and reported to a SeekBarCallback; subclasses supply the layout and the seek bar's
 * id.
 */
package org.renvaren.app.android.common.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import org.renvaren.app.lib.callback.SeekBarCallback;

/**
 * A popup with a seek bar that starts at the callback's value and hands it each new value.
 */
public abstract class SeekBarPopup {
	private final Activity activity;
	private final SeekBarCallback callback;
	private final View anchor;

	protected SeekBarPopup(Activity activity, SeekBarCallback callback, View anchor) {
		this.activity = activity;
		this.callback = callback;
		this.anchor = anchor;
	}

	protected abstract int getSeekBarId();

	protected abstract int getLayoutId();

	public PopupWindow show() {
		View view = activity.getLayoutInflater().inflate(getLayoutId(), null);
		SeekBar seekBar = (SeekBar) view.findViewById(getSeekBarId());
		// The start value is set before the listener is attached, so this setProgress does not
		// report back to the callback.
		seekBar.setProgress(callback.getValue());
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				// Every change is reported, whether it came from the user's drag or from code.
				callback.onValueChanged(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
			}
		});
		PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		return popup;
	}
}

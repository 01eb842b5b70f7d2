/*
 * Font-size popup: hands its seek-bar popup base class the popup_fontsize layout and the seekBar1
 * view id, while the activity, callback and anchor view pass straight through the constructor.
 */
package org.renvaren.app.android.dictionary.fontsize;

import android.app.Activity;
import android.view.View;

import org.renvaren.app.android.common.popup.SeekBarPopup;
import org.renvaren.app.android.dictionary.R;
import org.renvaren.app.lib.callback.SeekBarCallback;

public class FontSizePopup extends SeekBarPopup {
    public FontSizePopup(Activity activity, SeekBarCallback callback, View anchor) {

        super(activity, callback, anchor);
    }

    @Override
    protected int getSeekBarId() {
        return R.id.seekBar1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_fontsize;
    }
}

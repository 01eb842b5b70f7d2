/*
 * A progress dialog that applies a given typeface to its message text once the standard layout has
 * been created.
 */
package org.renvaren.app.android.common.components;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

public class TypefaceProgressDialog extends ProgressDialog {
	private Typeface typeface;

	public TypefaceProgressDialog(Context context, Typeface font) {
		super(context);
		this.typeface = font;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The lookup comes after super.onCreate because the message view exists only then. A null
		// font or a missing view leaves the default typeface.
		TextView message = (TextView) findViewById(android.R.id.message);
		if (message != null && typeface != null)
			message.setTypeface(typeface);
	}
}

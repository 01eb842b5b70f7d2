/*
 * A text span that applies a given typeface and turns on subpixel text positioning. It styles both
 * the draw paint and the measure paint, so measured widths match the drawn text.
 */
package org.renvaren.app.android.common.components;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class TypefaceSpan extends MetricAffectingSpan {
	private Typeface typeface;

	private static android.support.v4.util.LruCache<String, Typeface> typefaceCache = new android.support.v4.util.LruCache<String, Typeface>(12);

	public TypefaceSpan(Typeface typeface) {
		this.typeface = typeface;
	}

	private void applyStyle(TextPaint paint) {
		paint.setTypeface(this.typeface);
		int flags = paint.getFlags();
		flags |= TextPaint.SUBPIXEL_TEXT_FLAG;
		paint.setFlags(flags);
	}

	@Override
	public void updateDrawState(TextPaint drawPaint) {
		applyStyle(drawPaint);
	}

	@Override
	public void updateMeasureState(TextPaint measurePaint) {
		applyStyle(measurePaint);
	}

}

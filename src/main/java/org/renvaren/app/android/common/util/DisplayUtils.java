/*
 * Static helpers for colors and screen metrics: hue extraction, screen size with separate paths
 * per API level, dp-to-pixel conversion, and color or gradient drawables built from color strings.
 * Strings are parsed with Color.parseColor. parseColorOr and createColorDrawable fall back to a
 * default color, while createGradient lets an invalid string throw.
 */
package org.renvaren.app.android.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import org.renvaren.app.lib.common.util.StringUtils;

public class DisplayUtils {

	public static float getHue(int color) {
		float[] hsv = new float[3];
		Color.RGBToHSV(Color.red(color), Color.green(color), Color.blue(color), hsv);
		// Hue is in degrees from 0 up to 360; for example, pure red gives 0 and pure green gives
		// 120. Alpha is ignored.
		return hsv[0];
	}

	/**
	 * Returns the height of the display.
	 */
	@SuppressLint("NewApi")
	public static int getScreenHeight(Activity activity) {
		int height = 0;
		Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// API 13 and newer use getSize, which leaves out system decor areas. Older versions use
		// the deprecated getHeight.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
			Point p = new Point();
			display.getSize(p);
			height = p.y;

			// In immersive mode use the full (real) display size
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// With the immersive flag set, getRealSize is used so the height includes the area
				// of the hideable system bars.
				if ((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE) == View.SYSTEM_UI_FLAG_IMMERSIVE) {
					display.getRealSize(p);
					height = p.y;
				}
			}
		} else {
			height = display.getHeight();
		}
		return height;
	}

	/**
	 * Returns the width of the display.
	 */
	@SuppressLint("NewApi")
	public static int getScreenWidth(Context context) {
		int width = 0;
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Same API split as getScreenHeight, but without the immersive adjustment.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
			Point p = new Point();
			display.getSize(p);
			width = p.x;

		} else {
			width = display.getWidth();
		}
		return width;
	}

	/**
	 * Converts a number of display-independent pixels (DP) to actual pixels.
	 */
	static public int dpToPx(Context context, int dp) {
		float scale = getDensity(context);
		// Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3 dp at density
		// 1.5 gives 4.5, plus 0.5 is 5.0, which becomes 5.
		return (int) (dp * scale + 0.5f);
	}

	public static int parseColorOr(String colorString, int defaultColorInt) {
		int result = defaultColorInt;
		// A null or empty string keeps the default without parsing. A malformed string also falls
		// back to the default through the catch below.
		if (StringUtils.isNotEmpty(colorString)) {
			try {
				result = Color.parseColor(colorString);
			} catch (IllegalArgumentException ex) {
				// Return default
			}
		}
		return result;

	}

	/**
	 * Creates a vertical gradient.
	 * 
	 * @param fromColor
	 *            Hexadecimal color at top of gradient
	 * @param toColor
	 *            Hexadecimal color at bottom of gradient
	 */
	public static GradientDrawable createGradient(String fromColor, String toColor) {

		// An invalid color string throws IllegalArgumentException to the caller, unlike
		// parseColorOr.
		int[] colors = new int[] { Color.parseColor(fromColor), Color.parseColor(toColor) };
		GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		// Dithering smooths the colour banding across the gradient.
		gradientDrawable.setDither(true);

		return gradientDrawable;
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static ColorDrawable createColorDrawable(String colorString, int colorIfNone) {
		int color = DisplayUtils.parseColorOr(colorString, colorIfNone);
		return new ColorDrawable(color);
	}

}

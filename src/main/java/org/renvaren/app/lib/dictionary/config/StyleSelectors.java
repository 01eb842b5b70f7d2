package org.renvaren.app.lib.dictionary.config;

public class StyleSelectors {

	/**
	 * Selectors under "ui." style the app's own views, not the entry pages.
	 */
	public static boolean isIgnored(String selector) {
		// Case-sensitive prefix test, and a null selector throws.
		return selector.startsWith("ui.");
	}
}

package org.renvaren.app.android.common.analytics.handlers;

import android.content.Context;

import org.renvaren.app.android.common.AnalyticsHandler;

/**
 * Stand-in for the Firebase Analytics service, which is not part of this app: it reports nothing.
 */
public class FirebaseAnalyticsHandler implements AnalyticsHandler {

	/**
	 * The context is accepted but nothing of it is kept.
	 */
	public FirebaseAnalyticsHandler(Context context) {
	}
}

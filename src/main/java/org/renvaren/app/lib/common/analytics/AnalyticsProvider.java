/*
 * The analytics services the app can be set to use, or none.
 */
package org.renvaren.app.lib.common.analytics;

public enum AnalyticsProvider {
	NONE, GOOGLE, FIREBASE
}

/*
 * Holds the analytics provider chosen for the app, fixed at construction.
 */
package org.renvaren.app.lib.common.analytics;

public class AnalyticsConfig {
	private final AnalyticsProvider provider;

	public AnalyticsConfig(AnalyticsProvider provider) {
		this.provider = provider;
	}

	public AnalyticsProvider getProvider() {
		return provider;
	}
}

package org.renvaren.app.android.common;

/**
 * What the application keeps of the configured analytics service.
 */
public interface AnalyticsHandler {
}

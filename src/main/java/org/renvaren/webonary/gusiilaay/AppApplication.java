/*
 * Picks the analytics handler for this app from the provider named in the config, building a
 * Google or Firebase handler bound to this application.
 */
package org.renvaren.webonary.gusiilaay;

import org.renvaren.app.android.common.AnalyticsHandler;
import org.renvaren.app.android.common.analytics.handlers.FirebaseAnalyticsHandler;
import org.renvaren.app.android.common.analytics.handlers.GoogleAnalyticsHandler;
import org.renvaren.app.android.dictionary.DictionaryApplication;
import org.renvaren.app.lib.common.analytics.AnalyticsConfig;
import org.renvaren.app.lib.common.analytics.AnalyticsProvider;

public class AppApplication extends DictionaryApplication {
    @Override
    public AnalyticsHandler createAnalyticsHandler(AnalyticsConfig config) {
        AnalyticsProvider provider = config.getProvider();
        AnalyticsHandler handler = null;

        if (provider == AnalyticsProvider.GOOGLE) {
            handler = new GoogleAnalyticsHandler(this);
        }
        if (provider == AnalyticsProvider.FIREBASE) {
            handler = new FirebaseAnalyticsHandler(this);
        }

        // Stays null for any provider other than GOOGLE or FIREBASE.
        return handler;
    }
}

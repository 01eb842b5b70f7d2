/*
 * Settings store that differs from its parent only in reporting the name ab_share_app.
 */
package org.renvaren.app.lib.common.settings;

public class ShareSettings extends Settings {
    @Override
    public String getName() {
        return "ab_share_app";
    }
}

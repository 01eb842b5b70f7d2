/*
 * Keeps string key-value pairs in a map and stores booleans as their text form, reading them back
 * with a fallback; put returns the same object so calls can be chained.
 */
package org.renvaren.app.lib.common.settings;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Settings implements Serializable {
    private static final Settings DEFAULT = new Settings();
    private HashMap<String, String> values = new HashMap<>();
    private HashMap<String, Integer> counts = new HashMap<>();

    public String getName() {
        return "ab_base";
    }

    public Settings put(String key, String value) {
        values.put(key, value);

        return this;
    }

    public Map<String, String> getEntries() {
        // Read-only view of the live map, so later puts still show through it.
        return Collections.unmodifiableMap(values);
    }

    /**
     * The app-wide store; "id" holds the code of the lexicon's language.
     */
    public static Settings getDefault() {
        return DEFAULT;
    }

    public String getId() {
        return values.get("id");
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = values.get(key);
        // A missing key yields defaultValue; a stored value counts as true only for "true" in any
        // letter case, so "yes" gives false.
        return (value != null) ? Boolean.parseBoolean(value) : defaultValue;
    }

    public void setBoolean(String key, boolean value) {
        put(key, String.valueOf(value));
    }
}

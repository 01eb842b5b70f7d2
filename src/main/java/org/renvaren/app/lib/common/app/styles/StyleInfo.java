package org.renvaren.app.lib.common.app.styles;

import java.util.Map;

/**
 * One style of the configuration: a selector and its properties, such as "color".
 */
public class StyleInfo {
	private final String selector;
	private final Map<String, String> properties;

	public StyleInfo(String selector, Map<String, String> properties) {
		this.selector = selector;
		// The map is kept and not copied, so later changes to it show here.
		this.properties = properties;
	}

	public String getSelector() {
		return selector;
	}

	public boolean hasProperty(String name) {
		return properties.containsKey(name);
	}

	public String getProperty(String name) {
		// Null when the property is not set.
		return properties.get(name);
	}

	public Map<String, String> getProperties() {
		return properties;
	}
}

/*
 * Declares one no-argument refresh method for implementers to provide.
 */
package org.renvaren.app.android.common.components;

public interface Refreshable {
	public void refresh();
}

/*
 * Declares a single no-argument callback, onFinished, for completion notices.
 */
package org.renvaren.app.android.common.components;

public interface Finishable {
	void onFinished();
}

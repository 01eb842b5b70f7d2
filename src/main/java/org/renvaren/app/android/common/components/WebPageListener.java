package org.renvaren.app.android.common.components;

/**
 * Callbacks of CustomWebView; each does nothing unless overridden. A link the page opens is
 * reported as clicked.
 */
public class WebPageListener {

	public void onPageFinished() {
	}

	/**
	 * Loading a URL counts as a link click, so overriding onLinkClicked covers both.
	 */
	public void onUrlLoading(String url) {
		onLinkClicked(url);
	}

	public void onLinkClicked(String url) {
	}

	public void onContentChanged() {
	}

	public void onScrolled() {
	}
}

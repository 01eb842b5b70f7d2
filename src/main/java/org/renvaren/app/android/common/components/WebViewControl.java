/*
 * The set of web view operations that callers use, implemented by CustomWebView. The last four
 * match existing View methods, so any WebView subclass already satisfies them.
 */
package org.renvaren.app.android.common.components;

import android.view.View;
import android.view.ViewGroup;

public interface WebViewControl {
	public void pause();
	public void loadHtml(String html);
	public void setListener(WebPageListener listener);
	public void enableJavaScript();
	public void runScript(String script);
	public void disableZoom();
	public void hideOverscroll();
	public void setBackgroundColor(int color);
	public void setLayoutParams(ViewGroup.LayoutParams params);
	public void setOnTouchListener(View.OnTouchListener touchListener);
	public void setScrollbarFadingEnabled(boolean fadeScrollbars);
}

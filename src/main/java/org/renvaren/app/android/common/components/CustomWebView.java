/*
 * A WebView that loads HTML against the app's assets folder and sets up zoom according to the
 * platform level. It passes page-finished, link-click, scroll and content-change events to one
 * WebPageListener. Zoom is configured in the constructor. Newer systems get built-in pinch zoom
 * with the on-screen buttons hidden. Older ones fetch the zoom button controller by reflection so
 * that onTouchEvent can hide it after each touch. Page callbacks start only once setListener
 * installs the page client, and each listener call is skipped while no listener is set.
 */
package org.renvaren.app.android.common.components;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ZoomButtonsController;

import java.lang.reflect.Method;

public class CustomWebView extends WebView implements WebViewControl {
    @SuppressWarnings("deprecation")
    private ZoomButtonsController zoomControls = null;
    private WebPageListener listener = null;

    public CustomWebView(Context context) {
        super(context);
        configureZoom();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void configureZoom() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getSettings().setBuiltInZoomControls(true);
            getSettings().setDisplayZoomControls(false);
        } else {
            getControls();

        }
    }

    @SuppressWarnings("deprecation")
    private void getControls() {
        try {
            @SuppressWarnings("rawtypes")
            Class webview = Class.forName("android.webkit.WebView");
            // getZoomButtonsController is looked up by name through reflection. Any failure is
            // printed and leaves zoomControls null.
            Method method = webview.getMethod("getZoomButtonsController");
            zoomControls = (ZoomButtonsController) method.invoke(this, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void loadHtml(String html) {
        // Relative links, images and scripts in the HTML resolve against the APK's assets folder.
        // The null last argument means no history URL.
        this.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
    }

    @Override
    public void setListener(WebPageListener listener) {
        this.listener = listener;
        // Installing this client is what routes page events to the listener. Each call replaces
        // the client with a fresh one.
        this.setWebViewClient(new PageWebViewClient());

    }

    private class PageWebViewClient extends BaseWebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (listener != null)
                listener.onPageFinished();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (listener != null)
                listener.onUrlLoading(url);
            // Returning true stops the WebView from navigating on its own, so a link click is only
            // reported to the listener.
            return true;
        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void enableJavaScript() {
        this.getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    @Override
    public void runScript(String script) {
        // The script runs in the current page through a javascript: URL, so JavaScript must be
        // enabled first with enableJavaScript.
        this.loadUrl("javascript:" + script);
    }

    @Override
    public void disableZoom() {
        this.getSettings().setBuiltInZoomControls(false);
        this.getSettings().setSupportZoom(false);
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    @Override
    public void hideOverscroll() {
        this.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
    }

    public int getScrollYPosition() {
        return super.getScrollY();
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // The height check skips redraws that happen before the page has any content height.
        if (getContentHeight() > 0 && listener != null)
            listener.onContentChanged();
    }

    @SuppressWarnings("deprecation")
    // Old way of doing it for API < 11
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (zoomControls != null) {
            zoomControls.setVisible(false);
        }

        // The touch is always reported as consumed, whatever the WebView itself returned.
        return true;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null)
            listener.onScrolled();
    }

    @SuppressLint("NewApi")
    @Override
    public void setLayerType(int layerType, Paint paint) {
        // Below Honeycomb the call is silently dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            super.setLayerType(layerType, paint);
    }
}

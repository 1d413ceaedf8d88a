/*
 * Robolectric shadow for WebView that answers getZoomControls with a ZoomControls view, so screens
 * that ask for zoom controls get a view.
 */
package com.zalrazo.videoalarm;

import android.view.View;
import android.webkit.WebView;
import android.widget.ZoomControls;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * The device's WebView gives its zoom controls; Robolectric's gives none.
 */
@Implements(WebView.class)
public class ZoomWebViewShadow extends ShadowWebView {
	@RealObject
	private WebView webView;

	@Implementation
	protected View getZoomControls() {
		// Built on the WebView's own context, with a new view made on every call.
		return new ZoomControls(webView.getContext());
	}
}

// Stand-in for Cordova 2.x, which no registry serves: a plain WebView with the called members.
package org.apache.cordova;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CordovaWebView extends WebView {

	public CordovaWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The stand-in leaves the Back key to the activity. */
	public void bindButton(boolean override) {
	}

	public void handlePause(boolean keepRunning) {
		if (!keepRunning) {
			pauseTimers();
		}
	}

	public void handleDestroy() {
		loadUrl("about:blank");
	}
}

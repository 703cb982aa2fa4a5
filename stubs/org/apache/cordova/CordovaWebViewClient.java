// Stand-in for Cordova 2.x, which no registry serves: a plain WebViewClient.
package org.apache.cordova;

import android.webkit.WebViewClient;

import org.apache.cordova.api.CordovaInterface;

public class CordovaWebViewClient extends WebViewClient {

	public CordovaWebViewClient(CordovaInterface cordova, CordovaWebView view) {
	}
}

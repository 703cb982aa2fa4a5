// Stand-in for Cordova 2.x, which no registry serves: only what the app implements.
package org.apache.cordova.api;

import android.content.Intent;

import java.util.concurrent.ExecutorService;

public interface CordovaInterface {

	ExecutorService getThreadPool();

	Object onMessage(String id, Object data);

	void setActivityResultCallback(CordovaPlugin plugin);

	void startActivityForResult(CordovaPlugin plugin, Intent intent, int requestCode);
}

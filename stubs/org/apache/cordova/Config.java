// Stand-in for Cordova 2.x, which no registry serves: there is no config.xml to read.
package org.apache.cordova;

import android.app.Activity;

public class Config {

	public static void init(Activity activity) {
	}
}

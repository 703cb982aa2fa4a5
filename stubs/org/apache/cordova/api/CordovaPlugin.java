// Stand-in for Cordova 2.x, which no registry serves: an empty plugin type.
package org.apache.cordova.api;

public class CordovaPlugin {
}

/*
 * Process-wide map from a type to the one object registered for it. Registering again for the same
 * type replaces the earlier object, and inject returns null for a type that was never registered.
 */
package com.zalnovio.app.core;

import java.util.HashMap;

public class Injector {

	private static final Injector sInstance = new Injector();

	private final HashMap<Class<?>, Object> mObjects = new HashMap<Class<?>, Object>();

	public static Injector getInstance() {
		return sInstance;
	}

	public void register(Class<?> type, Object object) {
		mObjects.put(type, object);
	}

	public Object inject(Class<?> type) {
		return mObjects.get(type);
	}
}

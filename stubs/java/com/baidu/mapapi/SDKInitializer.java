/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi): its start-up call. Nothing here needs a key or
 * a native engine, so it only keeps the application context.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static Context sContext;

	public static void initialize(Context context) {
		sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static Context getContext() {
		return sContext;
	}
}

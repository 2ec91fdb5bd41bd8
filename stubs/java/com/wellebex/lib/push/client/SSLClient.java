/*
 * Stand-in for the maker's push library (com.wellebex.lib.push.client): the one push connection of
 * the app. The maker's push server is not available here, so connecting and disconnecting do
 * nothing; it receives and delivers nothing (pushes reach the app through the
 * server's push data requests).
 */
package com.wellebex.lib.push.client;

import android.content.Context;

public class SSLClient {
	private static SSLClient sInstance;

	public static synchronized SSLClient getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new SSLClient();
		}
		return sInstance;
	}

	public synchronized void connect(String host) {
		// no push server to connect to
	}

	public synchronized void disconnect() {
		// nothing is connected
	}
}

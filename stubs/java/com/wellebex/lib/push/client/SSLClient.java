/*
 * Stand-in for the maker's push library (com.wellebex.lib.push.client): the one push connection of
 * the app. The maker's push server is not available here, so the client only keeps whether it is
 * connected and to which host; it receives and delivers nothing (pushes reach the app through the
 * server's push data requests).
 */
package com.wellebex.lib.push.client;

import android.content.Context;

public class SSLClient {
	private static SSLClient sInstance;

	private String mHost;
	private boolean mConnected;

	public static synchronized SSLClient getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new SSLClient();
		}
		return sInstance;
	}

	public synchronized void connect(String host) {
		mHost = host;
		mConnected = host != null && host.length() > 0;
	}

	public synchronized void disconnect() {
		mConnected = false;
	}

	public synchronized boolean isConnected() {
		return mConnected;
	}

	public synchronized String getHost() {
		return mHost;
	}
}

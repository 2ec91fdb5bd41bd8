/*
 * Stand-in for the maker's push library (com.wellebex.lib.push): the push service the app starts by
 * the action of R.string.push_service with the push host in the extra "push_host". It connects the
 * shared SSLClient to that host while it runs and disconnects it when it stops.
 */
package com.wellebex.lib.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.wellebex.lib.push.client.SSLClient;

public class PushService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			SSLClient.getInstance(this).connect(intent.getStringExtra("push_host"));
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		SSLClient.getInstance(this).disconnect();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

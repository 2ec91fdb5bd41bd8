/*
 * Stand-in for Baidu's location SDK (com.baidu.location): the location client. There is no
 * positioning device here; the fix is read from the app's asset "location.properties" (keys
 * latitude, longitude, province, city, district, address) and reported on the main thread to every
 * registered listener while the client is started.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LocationClient {
	private static final String SETTING = "location.properties";

	private final Context mContext;
	private LocationClientOption mOption;
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mStarted;

	private final Runnable mReport = new Runnable() {
		@Override
		public void run() {
			if (!mStarted) {
				return;
			}
			BDLocation location = readLocation();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
				listener.onReceiveLocation(location);
			}
			// a scan span of 1 s or more keeps reporting until stop
			if (mStarted && mOption.getScanSpan() >= 1000) {
				mHandler.postDelayed(this, mOption.getScanSpan());
			}
		}
	};

	public LocationClient(Context context, LocationClientOption option) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		mOption = option != null ? option : new LocationClientOption();
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null) {
			mOption = option;
		}
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		mListeners.remove(listener);
	}

	public void start() {
		if (!mStarted) {
			mStarted = true;
			post();
		}
	}

	public boolean isStarted() {
		return mStarted;
	}

	/** Asks a started client for a fresh fix; 0 when asked, 1 when the client is not started. */
	public int requestLocation() {
		if (!mStarted) {
			return 1;
		}
		post();
		return 0;
	}

	public void stop() {
		mStarted = false;
		mHandler.removeCallbacks(mReport);
	}

	private void post() {
		// one pending report at a time: a request made just after start gives one fix, not two
		mHandler.removeCallbacks(mReport);
		mHandler.post(mReport);
	}

	private BDLocation readLocation() {
		Properties setting = new Properties();
		try {
			InputStream in = mContext.getAssets().open(SETTING);
			try {
				setting.load(new InputStreamReader(in, "UTF-8"));
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		BDLocation location = new BDLocation();
		// no setting means no fix: the coordinates Baidu reports for a failed fix and no city
		location.setLatitude(Double.parseDouble(setting.getProperty("latitude", "4.9E-324")));
		location.setLongitude(Double.parseDouble(setting.getProperty("longitude", "4.9E-324")));
		location.setRadius(30f);
		if (mOption.isNeedAddress()) {
			location.setProvince(setting.getProperty("province"));
			location.setCity(setting.getProperty("city"));
			location.setDistrict(setting.getProperty("district"));
			location.setAddrStr(setting.getProperty("address"));
		}
		return location;
	}
}

// Stand-in for the annotation IOC framework com.android.pc (BaseApplication: the persistent store), written from its callers.
package com.android.pc.base;

import android.app.Application;
import android.graphics.Bitmap;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.util.Handler_SharedPreferences;

/**
 * The app's key/value store, kept across restarts in SharedPreferences. Type codes of getData:
 * 0 String, 1 Integer, 2 Boolean, 3 Float, 4 Bitmap, -1 a Serializable object; an absent Integer,
 * Boolean or Float reads 0, false, 0f, an absent String, Bitmap or object null.
 * A value with a group lives in the preferences file of that name. Without a group it lives in
 * the file "Cache", except an object, which has a file of its own named after its key. Setting
 * null removes the value.
 */
public class BaseApplication extends Application {

	public static final String CACHE = "Cache";

	@Override
	public void onCreate() {
		super.onCreate();
		Ioc.getIoc().init(this);
	}

	public Object getData(String key, int type) {
		return Handler_SharedPreferences.getSharedPreferences(type == -1 ? key : CACHE, key, type);
	}

	public Object getData(String group, String key, int type) {
		return Handler_SharedPreferences.getSharedPreferences(group, key, type);
	}

	public void setData(String key, Object value) {
		resetData(key);
		if (value != null) {
			boolean plain = value instanceof String || value instanceof Integer || value instanceof Boolean
					|| value instanceof Float || value instanceof Bitmap;
			Handler_SharedPreferences.WriteSharedPreferences(plain ? CACHE : key, key, value);
		}
	}

	public void setData(String group, String key, Object value) {
		resetData(group, key);
		if (value != null) {
			Handler_SharedPreferences.WriteSharedPreferences(group, key, value);
		}
	}

	public void resetData(String key) {
		Handler_SharedPreferences.RemoveSharedPreferences(CACHE, key);
		Handler_SharedPreferences.ClearSharedPreferences(key);
	}

	public void resetData(String group, String key) {
		Handler_SharedPreferences.RemoveSharedPreferences(group, key);
	}
}

/*
 * Eager singleton that writes each given line to the Android debug log under the tag "response".
 */
package com.wellebex.ticket.sichuan.utils;

import android.content.Context;
import android.util.Log;

/**
 * 功能：接口响应日志
 */
public class LogUtils {

	private static final String TAG = "response";
	private static final LogUtils INSTANCE = new LogUtils();

	private LogUtils() {
	}

	public static LogUtils getInstance() {
		return INSTANCE;
	}

	/**
	 * 输出一行响应日志
	 */
	public void response(Context context, String line) {
		Log.d(TAG, line);
	}
}

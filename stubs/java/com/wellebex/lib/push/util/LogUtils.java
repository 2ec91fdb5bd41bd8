/*
 * Stand-in for the maker's push library (com.wellebex.lib.push.util): its error log, written to the
 * Android log.
 */
package com.wellebex.lib.push.util;

import android.util.Log;

public class LogUtils {

	public static void logError(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}

// Stand-in for the annotation IOC framework com.android.pc (Handler_System), written from its callers.
package com.android.pc.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * System queries.
 */
public class Handler_System {

	/** nothing to set up here */
	public static void init() {
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}

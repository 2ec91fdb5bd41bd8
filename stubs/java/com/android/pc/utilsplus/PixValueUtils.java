// Stand-in for the annotation IOC framework com.android.pc (utilsplus PixValueUtils), written from its callers.
package com.android.pc.utilsplus;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen sizes in pixels.
 */
public class PixValueUtils {

	public static int width() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	public static int height() {
		return Resources.getSystem().getDisplayMetrics().heightPixels;
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
	}
}

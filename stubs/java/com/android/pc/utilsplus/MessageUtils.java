// Stand-in for the annotation IOC framework com.android.pc (utilsplus MessageUtils), written from its callers.
package com.android.pc.utilsplus;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user (toasts).
 */
public class MessageUtils {

	public static void showMessage(Context context, CharSequence message) {
		showMessage(context, message, Toast.LENGTH_SHORT);
	}

	public static void showMessage(Context context, CharSequence message, int duration) {
		if (context != null && message != null) {
			Toast.makeText(context, message, duration).show();
		}
	}
}

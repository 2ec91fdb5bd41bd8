// Stand-in for the annotation IOC framework com.android.pc (utilsplus IntentUtils), written from its callers.
package com.android.pc.utilsplus;

import java.util.List;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

/**
 * Intent helpers.
 */
public class IntentUtils {

	/** the implicit service intent made explicit, when exactly one service of the app's answers it; else null */
	public static Intent createExplicitFromImplicitIntent(Context context, Intent implicitIntent) {
		List<ResolveInfo> services = context.getPackageManager().queryIntentServices(implicitIntent, 0);
		if (services == null || services.size() != 1) {
			return null;
		}
		ResolveInfo info = services.get(0);
		Intent explicit = new Intent(implicitIntent);
		explicit.setComponent(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name));
		return explicit;
	}
}

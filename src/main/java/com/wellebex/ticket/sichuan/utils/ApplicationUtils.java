/*
 * Checks whether a package is installed, launches it, or opens its market page, and each of these
 * works from any Context.
 */
package com.wellebex.ticket.sichuan.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 功能：其它应用的检测、启动与下载
 */
public class ApplicationUtils {

	/**
	 * 包名对应的应用是否已安装
	 */
	public static boolean isApplicationClientAvailable(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			// A package the system does not know gives false rather than an exception.
			return false;
		}
	}

	/**
	 * 启动已安装的应用
	 */
	public static void doStartApplicationWithPackageName(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// getLaunchIntentForPackage gives null when the package is absent or has no launcher
		// entry, and then nothing happens.
		if (intent != null) {
			// NEW_TASK lets the launch work from a non-Activity context such as the application.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * 打开应用市场的下载页
	 */
	public static void goApplicationMarketWithPackageName(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}

/*
 * Reads application meta-data from the package manager, checks whether this app's process is in
 * the foreground, and opens an app's system settings page.
 */
package com.wellebex.ticket.sichuan.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import java.util.List;

/**
 * 功能：系统信息
 */
public class SystemUtils {

	/**
	 * AndroidManifest 中 application 的 meta-data 值，按文本返回（数字的值也转成文本）
	 */
	public static String getAppMetaData(Context context, String key) {
		Object value = getAppMetaDataObj(context, key);
		// String.valueOf turns an Integer value 100 into "100"; a missing key stays null.
		return value == null ? null : String.valueOf(value);
	}

	/**
	 * AndroidManifest 中 application 的 meta-data 原值（如 Integer）
	 */
	public static Object getAppMetaDataObj(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// metaData is null when the application declares no meta-data at all.
			return metaData == null ? null : metaData.get(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 本应用是否在前台
	 */
	public static boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// getRunningAppProcesses may return null, which is treated as not in the foreground.
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			// Matches the process named after the package, which is the app's default process, and
			// decides on the first match.
			if (process.processName.equals(context.getPackageName())) {
				return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}

	/**
	 * 打开应用的系统详情页（权限设置）
	 */
	public static void showInstalledAppDetails(Context context, String packageName) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName,
				null));
		// Needed when context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}

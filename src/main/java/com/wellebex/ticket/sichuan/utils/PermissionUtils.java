/*
 * Requests storage permission through TicketBaseActivity.requestPermission. It wraps the caller's
 * PermissionSimpleListener in a Runnable, so allowable runs once the permission is held or
 * granted.
 */
package com.wellebex.ticket.sichuan.utils;

import android.Manifest;

import com.android.pc.base.BaseFragmentActivity;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;

/**
 * 功能：运行时权限（经 TicketBaseActivity.requestPermission）
 */
public class PermissionUtils {

	/**
	 * 只关心同意的回调；拒绝时什么也不做
	 */
	public interface PermissionSimpleListener {
		void allowable();
	}

	/**
	 * 存储权限，已有或同意后回调 allowable；activity 须是 TicketBaseActivity
	 */
	public static void checkStoragePermission(BaseFragmentActivity activity, int requestCode,
			final PermissionSimpleListener listener) {
		((TicketBaseActivity) activity).requestPermission(requestCode, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				new Runnable() {
					@Override
					public void run() {
						listener.allowable();
					}
				}, null);
	}
}

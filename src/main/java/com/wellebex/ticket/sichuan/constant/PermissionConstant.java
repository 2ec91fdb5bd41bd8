/*
 * String constants for a dialog shown when storage permission has been refused: the title, the
 * message and the two button labels.
 */
package com.wellebex.ticket.sichuan.constant;

/**
 * 权限被拒绝时提示对话框的文字
 */
public class PermissionConstant {

	public static final String PERMISSION_TITLE = "权限提示";
	public static final String WRITE_EXTERNAL_STORAGE_WARNING = "存储权限已被禁止，无法下载新版本。请在“设置-应用-权限”中开启存储权限。";
	public static final String PERMISSION_CONFIRM = "去设置";// 打开应用设置
	public static final String PERMISSION_CONTINUE = "取消";
}

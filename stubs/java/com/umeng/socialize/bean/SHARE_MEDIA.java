/*
 * Stand-in for Umeng's share SDK (com.umeng.socialize.bean): the share platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	EMAIL,
	QZONE,
	SMS,
	TENCENT
}

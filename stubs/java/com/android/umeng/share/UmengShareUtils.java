/*
 * Stand-in for the share helper library over Umeng's share SDK (com.android.umeng.share). A share
 * service is not available here: the helper takes what is to be shared and the platforms, and
 * sends nothing; openShare opens no panel.
 */
package com.android.umeng.share;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UmengShareUtils {
	private static UmengShareUtils sInstance;

	public static synchronized UmengShareUtils getInstance() {
		if (sInstance == null) {
			sInstance = new UmengShareUtils();
		}
		return sInstance;
	}

	public void init(Activity activity) {
	}

	public void shareImage(String imageUrl) {
	}

	public void shareImage(int imageRes) {
	}

	public void shareTitle(String title) {
	}

	public void shareContent(String content) {
	}

	public void shareTargetUrl(String url) {
	}

	public void shareAppWebSite(String url) {
	}

	public void shareQQ() {
	}

	public void shareQQ(String content, String imageUrl, String targetUrl, String siteUrl, String title) {
	}

	public void shareQZone() {
	}

	public void shareSina() {
	}

	public void shareSina(String content, String imageUrl, String targetUrl, String siteUrl, String title) {
	}

	public void shareWeixin() {
	}

	public void shareWeixin(String content, String imageUrl, String targetUrl, String siteUrl, String title) {
	}

	public void shareWXCircle() {
	}

	public void shareTencentWb() {
	}

	public void shareSMS() {
	}

	public void shareEmail() {
	}

	public void removePlatform(SHARE_MEDIA... platforms) {
	}

	public void openShare() {
	}
}

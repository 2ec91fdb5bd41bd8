/*
 * Posts a request built from a RequestConfig and ties an optional progress indicator to it.
 * sendRequest hides the soft keyboard when asked, calls showProgress, picks the callback target,
 * builds the JSON body and hands all of it to FastHttp.post, including the Runnable that removes
 * the progress. showProgress either adds a centred ProgressBar to a RelativeLayout or FrameLayout
 * or shows a ProgressDialog, and returns null when it shows nothing.
 */
package com.wellebex.ticket.sichuan.entity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.utilsplus.WindowSoftInputUtils;
import com.wellebex.ticket.sichuan.constant.RequestConstant;
import com.wellebex.ticket.sichuan.utils.ConfigUtils;

/**
 * 发送请求：在后台 POST config 的 JSON 到 host + path，结果交给 config 的对象（未设置时为页面）的
 * @InjectHttpOk（服务器有应答）或 @InjectHttpErr（网络错误）方法。
 * 进度方式 5、7 显示进度对话框，6、8 在 setView 的区域内显示进度（无区域时用对话框），9、10 不显示；
 * SECURE 与 UNSECURE 的请求体都是明文 JSON。
 */
public class RequestEntity {

	public static void sendRequest(RequestConfig config) {
		// ConfigUtils picks the host for this config; the overload below takes a host from the
		// caller instead.
		sendRequest(config, ConfigUtils.getServiceHost(config));
	}

	public static void sendRequest(RequestConfig config, String host) {
		// Contexts that are not an Activity skip the keyboard step.
		if (config.isHideWindowSoftInput() && config.getContext() instanceof Activity) {
			WindowSoftInputUtils.hideWindowSoftInput((Activity) config.getContext());
		}
		// Progress is shown before the post starts, and the hide Runnable, which may be null,
		// travels with the request.
		final Runnable hide = showProgress(config);
		Object target = config.getObject() != null ? config.getObject() : config.getContext();
		String body = config.getJsonData() == null ? "{}" : config.getJsonData().toString();
		// The URL is plain concatenation, so the path carries its own leading slash, as in
		// "/act/activityList.htm".
		FastHttp.post(config.getContext(), config, host + config.getPath(), body, target,
				config.getBeanClass(), config.getxPath(), hide);
	}

	/**
	 * 按进度方式显示进度，返回隐藏它的 Runnable
	 */
	private static Runnable showProgress(RequestConfig config) {
		int type = config.getProgressType();
		Context context = config.getContext();
		View view = config.getView();
		// Both tests must pass; a view-type request whose view is neither layout falls through to
		// the range check below.
		if ((type == RequestConstant.SECURE_SHOWPROGRESS_VIEW || type == RequestConstant.UNSECURE_SHOWPROGRESS_VIEW)
				&& (view instanceof RelativeLayout || view instanceof FrameLayout)) {
			final ViewGroup group = (ViewGroup) view;
			final ProgressBar progressBar = new ProgressBar(context);
			if (group instanceof RelativeLayout) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				group.addView(progressBar, params);
			} else {
				group.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
			}
			return new Runnable() {
				@Override
				public void run() {
					group.removeView(progressBar);
				}
			};
		}
		// The range is inclusive, and a finishing activity gets no dialog.
		if (type >= RequestConstant.SECURE_SHOWPROGRESS && type <= RequestConstant.UNSECURE_SHOWPROGRESS_VIEW
				&& context instanceof Activity && !((Activity) context).isFinishing()) {
			final ProgressDialog dialog = new ProgressDialog(context);
			dialog.setMessage("加载中...");
			dialog.setCancelable(false);
			dialog.show();
			return new Runnable() {
				@Override
				public void run() {
					try {
						dialog.dismiss();
					} catch (RuntimeException e) {
						// 页面已关闭
					}
				}
			};
		}
		// Null means nothing was shown, for example a type outside the range or a context that is
		// not an Activity.
		return null;
	}
}

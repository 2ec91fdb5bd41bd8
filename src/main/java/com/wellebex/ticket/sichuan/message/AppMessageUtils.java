/*
 * Wraps AppMsg popups in preset kinds. The alert, info and confirm variants differ only in the
 * AppMsg style they pass. They and showSticky all funnel into showMessage, which builds or adopts
 * the AppMsg, applies the animation and any positive options, then shows it. Every preset slides
 * in from the top and out upward, with 3000 ms as the duration when none is given. showCustom and
 * showCustomLayout bypass showMessage and show an AppMsg built from a View or a layout id.
 */
package com.wellebex.ticket.sichuan.message;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.InternetSaleTicket.sichuan.R;

/**
 * 相对于 Crouton 更加严格的提示框, 进行类型分类
 * 
 */

public class AppMessageUtils {

	// 取消
	public static void cancelAll(Activity context) {
		AppMsg.cancelAll(context);
	}

	// 警告类型
	public static void showAlert(Activity context, CharSequence content) {
		showMessage(context, null, content, AppMsg.STYLE_ALERT,
				R.anim.slide_in_down, R.anim.slide_out_up, 3000, -1, -1, null);
	}

	public static void showAlert(Activity context, CharSequence content,
			int duration) {
		showMessage(context, null, content, AppMsg.STYLE_ALERT,
				R.anim.slide_in_down, R.anim.slide_out_up, duration, -1, -1,
				null);
	}

	// 提示类型
	public static void showInfo(Activity context, CharSequence content) {
		showMessage(context, null, content, AppMsg.STYLE_INFO,
				R.anim.slide_in_down, R.anim.slide_out_up, 3000, -1, -1, null);
	}

	public static void showInfo(Activity context, CharSequence content,
			int duration) {
		showMessage(context, null, content, AppMsg.STYLE_INFO,
				R.anim.slide_in_down, R.anim.slide_out_up, duration, -1, -1,
				null);
	}

	// 确认类型
	public static void showConfirm(Activity context, CharSequence content) {
		showMessage(context, null, content, AppMsg.STYLE_CONFIRM,
				R.anim.slide_in_down, R.anim.slide_out_up, 3000, -1, -1, null);
	}

	public static void showConfirm(Activity context, CharSequence content,
			int duration) {
		showMessage(context, null, content, AppMsg.STYLE_CONFIRM,
				R.anim.slide_in_down, R.anim.slide_out_up, duration, -1, -1,
				null);
	}

	// 常驻类型, 带按钮
	public static void showSticky(Activity context, CharSequence title,
			CharSequence content, int color,int layoutId, int btnId,View.OnClickListener clickListener) {
		// The style uses duration -1 and the given color. The AppMsg is built first so the button
		// inside its layout can be wired before showing. It is then handed to showMessage as a
		// ready message, so the title argument there is not applied.
		AppMsg.Style style = new AppMsg.Style(-1, color);
		AppMsg provided = AppMsg.makeText(context, null,
				content, style, layoutId);
		provided.getView().findViewById(btnId).setOnClickListener(clickListener);
		showMessage(context, title, content, provided, R.anim.slide_in_down,
				R.anim.slide_out_up, -1, -1, -1, null);
	}

	public static void showCustom(Activity context, CharSequence content,
			int duration, int resId, View layout) {
		AppMsg.Style style = new AppMsg.Style(duration, resId);
		AppMsg appMsg = AppMsg.makeText(context, style, layout);
		appMsg.setAnimation(R.anim.slide_in_down, R.anim.slide_out_up);
		appMsg.show();
	}

	public static void showCustomLayout(Activity context, CharSequence content,
			int duration, int resId, int layoutId) {
		AppMsg.Style style = new AppMsg.Style(duration, resId);
		AppMsg appMsg = AppMsg.makeText(context, style, layoutId);
		appMsg.setAnimation(R.anim.slide_in_down, R.anim.slide_out_up);
		appMsg.show();
	}

	/**
	 * style may be an AppMsg.Style, which creates a new message from title and content, or a
	 * prebuilt AppMsg, which is used as is; anything else, including null, leaves a bare AppMsg.
	 * Duration, gravity and priority are applied only when greater than zero, so -1 keeps the
	 * AppMsg defaults. setParent accepts either a layout id as an Integer or a ViewGroup.
	 */
	public static void showMessage(Activity context, CharSequence title,
			CharSequence content, Object style, int inAnimation,
			int outAnimation, int duration, int layoutGravity, int priority,
			Object setParent) {
		AppMsg appMsg = new AppMsg(context);
		if (style != null) {
			if (style instanceof AppMsg.Style) {
				appMsg = AppMsg.makeText(context, title, content, (AppMsg.Style) style);
			} else if (style instanceof AppMsg) {
				appMsg = (AppMsg) style;
			}
		}

		appMsg.setAnimation(inAnimation, outAnimation);
		if (duration > 0) {
			appMsg.setDuration(duration);
		}
		if (layoutGravity > 0) {
			appMsg.setLayoutGravity(layoutGravity);
		}
		if (priority > 0) {
			appMsg.setPriority(priority);
		}
		if (setParent != null) {
			if (setParent instanceof Integer) {
				appMsg.setParent((Integer) setParent);
			} else if (setParent instanceof ViewGroup) {
				appMsg.setParent((ViewGroup) setParent);
			}
		}
		appMsg.show();
	}
}

/*
 * Screen-size and density helpers. Sizes come from three sources: the Resources display metrics,
 * metrics filled from the window manager's default display, and the default display's width and
 * height getters. dip2px converts density-independent units to pixels, and doViewHeight reports a
 * view's height once layout has run.
 */
package com.wellebex.ticket.sichuan.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

/**
 * 功能：屏幕尺寸与像素换算
 */
public class PixUtils {

	/**
	 * 控件布局完成后回调其高度
	 */
	public interface GlobalLayoutListener {
		void doMeasuredSize(int measuredSize);
	}

	/**
	 * 布局完成后量出控件高度，只回调一次
	 */
	public static void doViewHeight(final View view, final GlobalLayoutListener listener) {
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removed first so later layout passes do not call the listener again; without
				// this, every relayout would repeat the callback.
				view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				// Runs after layout, when the measured height is set; before layout it would be 0.
				listener.doMeasuredSize(view.getMeasuredHeight());
			}
		});
	}

	public static int dip2px(Context context, float dip) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 15 dp at density 1.5 is
		// 22.5, which gives 23.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 资源里的屏幕宽度（px） */
	public static int getDisplayMetricsWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 资源里的屏幕高度（px） */
	public static int getDisplayMetricsHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** 默认显示器的宽度（px） */
	public static int getDefaultDisplayMetricsWidth(Context context) {
		return getDefaultDisplayMetrics(context).widthPixels;
	}

	/** 默认显示器的高度（px） */
	public static int getDefaultDisplayMetricsHeight(Context context) {
		return getDefaultDisplayMetrics(context).heightPixels;
	}

	private static DisplayMetrics getDefaultDisplayMetrics(Context context) {
		// A fresh DisplayMetrics is filled from the default display instead of using the Resources
		// copy.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager(context).getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	/** 窗口所在显示器的宽度（px） */
	@SuppressWarnings("deprecation")
	public static int getWindowScreenWidth(Context context) {
		return getWindowManager(context).getDefaultDisplay().getWidth();
	}

	/** 窗口所在显示器的高度（px） */
	@SuppressWarnings("deprecation")
	public static int getWindowScreenHeight(Context context) {
		return getWindowManager(context).getDefaultDisplay().getHeight();
	}

	private static WindowManager getWindowManager(Context context) {
		return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}
}

/*
 * These helpers keep no state and look up their views by id in the given activity on every call.
 * They work only after the activity's content, which holds the navigation layout, has been set;
 * until then the setters would hit a null view.
 */
package com.wellebex.ticket.sichuan.base;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.InternetSaleTicket.sichuan.R;

/**
 * 功能：界面顶部的标题栏（layout view_navigation，由 TicketBaseActivity 放在每个界面的最上面）：
 * 返回、标题、副标题和右边的文字按钮
 */
public class Navigation {

	/**
	 * 整个标题栏，可用来隐藏
	 */
	public static View getNavigation(Activity activity) {
		return activity.findViewById(R.id.navigation_bar_rl);
	}

	public static void setTitle(Activity activity, String title) {
		((TextView) activity.findViewById(R.id.navigation_title_tv)).setText(title);
	}

	/**
	 * 标题下的一行小字
	 */
	public static void setDetail(Activity activity, String detail) {
		TextView detailTv = (TextView) activity.findViewById(R.id.navigation_detail_tv);
		detailTv.setText(detail);
		// Nothing in this class hides the detail line again once it has been shown.
		detailTv.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示返回，点击等同按下返回键
	 */
	public static void setBack(final Activity activity) {
		// A null text keeps the back label that the layout already has.
		setBack(activity, null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.onBackPressed();
			}
		});
	}

	/**
	 * 显示返回，text 为 null 时用默认文字
	 */
	public static void setBack(Activity activity, String text, View.OnClickListener listener) {
		TextView backTv = (TextView) activity.findViewById(R.id.navigation_back_tv);
		if (text != null) {
			backTv.setText(text);
		}
		backTv.setOnClickListener(listener);
		backTv.setVisibility(View.VISIBLE);
	}

	/**
	 * 在右边加一个文字按钮
	 */
	public static void registerOther(Activity activity, String text, View.OnClickListener listener) {
		// Each call adds a new TextView, so two calls with the same text give two buttons.
		// unRegisterAll removes all of them.
		TextView otherTv = new TextView(activity);
		otherTv.setText(text);
		otherTv.setGravity(Gravity.CENTER);
		otherTv.setTextColor(ContextCompat.getColor(activity, R.color.navigation_text));
		// The size is in scale-independent pixels, so it follows the user's font-size setting.
		otherTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		int padding = activity.getResources().getDimensionPixelSize(R.dimen.navigation_padding);
		otherTv.setPadding(padding, 0, padding, 0);
		otherTv.setOnClickListener(listener);
		// The width wraps the text and the height matches the bar, so the full bar height can be
		// tapped.
		getOtherLayout(activity).addView(otherTv,
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 去掉右边的按钮
	 */
	public static void unRegisterAll(Activity activity) {
		getOtherLayout(activity).removeAllViews();
	}

	private static LinearLayout getOtherLayout(Activity activity) {
		return (LinearLayout) activity.findViewById(R.id.navigation_other_ll);
	}
}

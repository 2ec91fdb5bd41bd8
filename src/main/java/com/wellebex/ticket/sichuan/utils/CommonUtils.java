/*
 * Assorted app helpers: UUID strings, date formatting and parsing with the patterns of
 * TimeFormatReq, opening the dialer, masking phone and ID numbers, and adding a delete swipe menu
 * to a list. The two masking methods choose how many characters to keep at each end and share
 * mask, which replaces the characters in between with '*'.
 */
package com.wellebex.ticket.sichuan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;

import com.android.ui.widget.view.listview.swipe.SwipeMenu;
import com.android.ui.widget.view.listview.swipe.SwipeMenuCreator;
import com.android.ui.widget.view.listview.swipe.SwipeMenuItem;
import com.android.ui.widget.view.listview.swipe.SwipeMenuListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * 功能：通用工具类
 */
public class CommonUtils {

	/**
	 * 时间格式
	 */
	public enum TimeFormatReq {
		/** 日期 + 时分，包车/租车的时间 */
		BOAT_D_T("yyyy-MM-dd HH:mm"),
		/** 只有日期 */
		ONLY_DATE("yyyy-MM-dd");

		/**
		 * Read directly by getFormatTime and getDateFromFormatTime, since the enclosing class can
		 * reach a nested enum's private field.
		 */
		private final String pattern;

		TimeFormatReq(String pattern) {
			this.pattern = pattern;
		}
	}

	public static String getUUID() {
		return UUID.randomUUID().toString();
	}

	public static String getFormatTime(Date date, TimeFormatReq req) {
		return new SimpleDateFormat(req.pattern, Locale.CHINA).format(date);
	}

	/**
	 * getFormatTime 的反向，无法解析时返回 null
	 */
	public static Date getDateFromFormatTime(String time, TimeFormatReq req) {
		try {
			return new SimpleDateFormat(req.pattern, Locale.CHINA).parse(time);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 打开拨号界面
	 */
	public static void goCallPhone(Context context, String phone) {
		// ACTION_DIAL only puts the number into the dialer; the user still places the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		// Needed when context is not an Activity, such as the application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 手机号隐藏中间四位：13812345678 → 138****5678；不足 11 位原样返回
	 */
	public static String setSecurePhoneNumber(String phone) {
		if (phone == null || phone.length() < 11) {
			return phone;
		}
		// Masks index 3 up to length-4, so a longer string keeps the same 3-character prefix and
		// 4-character suffix with more stars between them.
		return mask(phone, 3, phone.length() - 4);
	}

	/**
	 * 身份证号（15、18 位）只留前四位和后四位：510104199001011234 → 5101**********1234；
	 * 较短的证件号（护照等）只留首尾各一位：E12345678 → E*******8
	 */
	public static String setSecureIDNumber(String idNumber) {
		if (idNumber == null || idNumber.length() < 3) {
			return idNumber;
		}
		// Strings of 3 to 14 characters keep one character at each end; 15 or more keep four at
		// each end, so a 15-character ID masks 7 characters.
		if (idNumber.length() < 15) {
			return mask(idNumber, 1, idNumber.length() - 1);
		}
		return mask(idNumber, 4, idNumber.length() - 4);
	}

	/**
	 * Replaces indices from start (inclusive) to end (exclusive); start >= end leaves the text
	 * unchanged.
	 */
	private static String mask(String text, int start, int end) {
		StringBuilder builder = new StringBuilder(text);
		for (int i = start; i < end; i++) {
			builder.setCharAt(i, '*');
		}
		return builder.toString();
	}

	/**
	 * 列表侧滑出一个“删除”按钮（index 0）
	 */
	public static void setSwipeListViewDeleteMenu(final Activity activity, SwipeMenuListView listView,
			SwipeMenuListView.OnMenuItemClickListener listener) {
		// The creator is called for each row's menu, so every row gets the same single item at
		// index 0.
		listView.setMenuCreator(new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(activity);
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// 80 dp converted to pixels for the current screen density.
				deleteItem.setWidth(PixUtils.dip2px(activity, 80));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(16);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		});
		listView.setOnMenuItemClickListener(listener);
	}
}

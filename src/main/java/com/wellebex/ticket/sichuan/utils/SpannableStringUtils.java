/*
 * Marks ranges of a string as colored, backgrounded, clickable text taken from a
 * SpannableStringData, with one ClickableSpan and one BackgroundColorSpan per range.
 */
package com.wellebex.ticket.sichuan.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.View;

import com.wellebex.ticket.sichuan.object.SpannableStringData;

import java.util.List;

/**
 * 功能：文字中的几段着色、加底色，有监听的可点击（TextView 需设 LinkMovementMethod）
 */
public class SpannableStringUtils {

	public interface SpannableStringListener {
		void onClick(View v);
	}

	/**
	 * 第 i 段为 [starts[i], ends[i])，超出文字长度的部分截掉；listeners 为 null 时只着色
	 */
	public static CharSequence getClickableSpan(final int textColor, int bgColor, String text,
			SpannableStringData data) {
		SpannableString spannable = new SpannableString(text);
		List<SpannableStringListener> listeners = data.getListeners();
		for (int i = 0; i < data.getCount(); i++) {
			// Clamping to the text length keeps setSpan from throwing when a range runs past the
			// end: end 20 on 12 characters becomes 12.
			int start = Math.min(data.getStarts()[i], text.length());
			int end = Math.min(data.getEnds()[i], text.length());
			// When listeners is present it needs an entry for each of the getCount ranges.
			final SpannableStringListener listener = listeners == null ? null : listeners.get(i);
			spannable.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					if (listener != null) {
						listener.onClick(widget);
					}
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					// Replaces ClickableSpan's default link styling with textColor and no
					// underline.
					ds.setColor(textColor);
					ds.setUnderlineText(false);
				}
			}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable.setSpan(new BackgroundColorSpan(bgColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}
}

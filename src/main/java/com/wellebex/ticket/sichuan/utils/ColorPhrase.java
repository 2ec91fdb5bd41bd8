/*
 * Builds a styled CharSequence from a pattern string through a fluent builder. from creates the
 * builder, the setters record separators, colors and pixel sizes, and format walks the pattern
 * once. format drops the separator characters, collects the rest in a SpannableStringBuilder and
 * hands each finished inner or outer run to style.
 */
package com.wellebex.ticket.sichuan.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * 功能：一段文字里用分隔符括起的部分（默认 "{}"）为 inner，其余为 outer，各自着色、设字号，
 * 分隔符本身去掉。例："{￥12}起" → "￥12" 用 inner 样式，"起" 用 outer 样式。
 */
public class ColorPhrase {

	private final CharSequence pattern;
	private char leftSeparator = '{';
	private char rightSeparator = '}';
	/**
	 * A null color means no color span for that part, and a size of 0 or less means no size span.
	 */
	private Integer innerColor, outerColor;
	private int innerSize, outerSize;

	public static ColorPhrase from(CharSequence pattern) {
		return new ColorPhrase(pattern);
	}

	private ColorPhrase(CharSequence pattern) {
		this.pattern = pattern;
	}

	/**
	 * 两个字符的分隔符，如 "{}"、"[]"
	 */
	public ColorPhrase withSeparator(String separator) {
		// Only the first two characters are read; a shorter string makes charAt throw
		// StringIndexOutOfBoundsException.
		leftSeparator = separator.charAt(0);
		rightSeparator = separator.charAt(1);
		return this;
	}

	public ColorPhrase innerColor(int color) {
		innerColor = color;
		return this;
	}

	public ColorPhrase outerColor(int color) {
		outerColor = color;
		return this;
	}

	/** 像素 */
	public ColorPhrase innerSize(int px) {
		innerSize = px;
		return this;
	}

	/** 像素 */
	public ColorPhrase outSize(int px) {
		outerSize = px;
		return this;
	}

	public CharSequence format() {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		boolean inner = false;
		int partStart = 0;
		for (int i = 0; i < pattern.length(); i++) {
			char c = pattern.charAt(i);
			// A left separator counts only outside an inner run and a right one only inside, so
			// "}" in outer text or "{" in inner text stays as a literal character. For "{￥12}起"
			// the runs are "￥12" at 0–3 (inner) and "起" at 3–4 (outer).
			if (c == leftSeparator && !inner || c == rightSeparator && inner) {
				style(builder, partStart, inner);
				inner = !inner;
				partStart = builder.length();
			} else {
				builder.append(c);
			}
		}
		// Styles the last run; an unclosed left separator leaves that run styled as inner.
		style(builder, partStart, inner);
		return builder;
	}

	private void style(SpannableStringBuilder builder, int start, boolean inner) {
		int end = builder.length();
		// Skips empty runs, such as the one before a pattern that starts with the left separator.
		if (start == end) {
			return;
		}
		Integer color = inner ? innerColor : outerColor;
		int size = inner ? innerSize : outerSize;
		if (color != null) {
			builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (size > 0) {
			builder.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
}

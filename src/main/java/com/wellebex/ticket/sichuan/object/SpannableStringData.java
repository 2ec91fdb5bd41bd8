/*
 * Holds the inputs for marking clickable ranges in a text: a count, parallel start and end arrays,
 * and an optional list of listeners, each stored as given with no checks.
 */
package com.wellebex.ticket.sichuan.object;

import com.wellebex.ticket.sichuan.utils.SpannableStringUtils;

import java.util.List;

/**
 * 文字中可点击的区间：第i段为[starts[i], ends[i])，点击时调用listeners的第i个（listeners可为null）
 */
public class SpannableStringData {

	private int count;// 区间个数
	private int[] starts;
	private int[] ends;
	private List<SpannableStringUtils.SpannableStringListener> listeners;

	/**
	 * The arrays and the list are kept by reference, not copied, so any later change by the caller
	 * shows through.
	 */
	public SpannableStringData(int count, int[] starts, int[] ends,
			List<SpannableStringUtils.SpannableStringListener> listeners) {
		this.count = count;
		this.starts = starts;
		this.ends = ends;
		this.listeners = listeners;
	}

	public int getCount() {
		return count;
	}

	public int[] getStarts() {
		return starts;
	}

	public int[] getEnds() {
		return ends;
	}

	public List<SpannableStringUtils.SpannableStringListener> getListeners() {
		return listeners;
	}
}

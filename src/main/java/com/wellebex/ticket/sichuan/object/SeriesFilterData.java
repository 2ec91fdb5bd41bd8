/*
 * Pairs a filter value of any type with its display text; both are fixed at construction.
 */
package com.wellebex.ticket.sichuan.object;

/**
 * 车型筛选项：key为上传的筛选值，value为显示文字
 */
public class SeriesFilterData<T> {

	private T key;
	private String value;

	public SeriesFilterData(T key, String value) {
		this.key = key;
		this.value = value;
	}

	public T getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}

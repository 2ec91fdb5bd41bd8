/*
 * Wraps one filter option as a selectable label in a car-series filter, pairing its
 * SeriesFilterData with a selected state and a flag marking the catch-all label; the constructor
 * sets all three, and the setters change them later.
 */
package com.wellebex.ticket.sichuan.object;

/**
 * @Description: 车系筛选标签类
 */
public class RentCarTypeLabelData {
	/**
	 * 是不是已经被选中
	 */
	private boolean isSelected = false;
	/**
	 * 是不是ALL标签
	 */
	private boolean isAll = false;
	/**
	 * 对应的筛选数据
	 */
	private SeriesFilterData<?> filterData;
	
	public RentCarTypeLabelData(boolean isSelected, boolean isAll, SeriesFilterData<?> filterData) {
		super();
		this.isSelected = isSelected;
		this.isAll = isAll;
		this.filterData = filterData;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public boolean isAll() {
		return isAll;
	}

	public void setAll(boolean isAll) {
		this.isAll = isAll;
	}

	public SeriesFilterData<?> getFilterData() {
		return filterData;
	}

	public void setFilterData(SeriesFilterData<?> filterData) {
		this.filterData = filterData;
	}

}

package com.wellebex.ticket.sichuan.object;

/**
 * 列表选择项的基类。It is neither Serializable nor Parcelable, so each subclass picks its own way
 * into an Intent; a Serializable subclass does not carry isSelected along.
 */
public class SelectedBaseData {

	protected boolean isSelected = false;// 是否选中

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	/**
	 * 是否可选，默认可选
	 */
	public boolean isSelectable() {
		return true;
	}

	/**
	 * 列表显示的名称，由有名称的子类覆盖
	 */
	public String getName() {
		return null;
	}
}

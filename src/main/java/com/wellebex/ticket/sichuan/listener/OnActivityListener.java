package com.wellebex.ticket.sichuan.listener;

/**
 * Activity回调接口
 * 
 */
public interface OnActivityListener {

	/**
	 * 返回时的逻辑
	 */
	public void onActivityBack();
}

/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.map): the gesture switches of a map.
 */
package com.baidu.mapapi.map;

public final class UiSettings {
	private boolean mGesturesEnabled = true;

	public void setAllGesturesEnabled(boolean enabled) {
		mGesturesEnabled = enabled;
	}

	boolean isGesturesEnabled() {
		return mGesturesEnabled;
	}
}

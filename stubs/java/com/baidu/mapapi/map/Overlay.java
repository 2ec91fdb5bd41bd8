/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.map): something drawn on a BaiduMap.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {
	BaiduMap map;
	int zIndex;
	Bundle extraInfo;

	public void setZIndex(int zIndex) {
		this.zIndex = zIndex;
		if (map != null) {
			map.invalidate();
		}
	}

	public int getZIndex() {
		return zIndex;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	/** Takes this overlay off its map. */
	public void remove() {
		if (map != null) {
			map.removeOverlay(this);
		}
	}
}

/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.map): what a Marker is made from.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
	private LatLng mPosition;
	private BitmapDescriptor mIcon;
	private float mAnchorX = 0.5f;
	private float mAnchorY = 1f;
	private float mRotate;
	private int mZIndex;
	private Bundle mExtraInfo;

	public MarkerOptions position(LatLng position) {
		mPosition = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		mIcon = icon;
		return this;
	}

	public MarkerOptions anchor(float anchorX, float anchorY) {
		mAnchorX = anchorX;
		mAnchorY = anchorY;
		return this;
	}

	public MarkerOptions rotate(float rotate) {
		mRotate = rotate;
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		mZIndex = zIndex;
		return this;
	}

	public MarkerOptions extraInfo(Bundle extraInfo) {
		mExtraInfo = extraInfo;
		return this;
	}

	@Override
	Overlay createOverlay() {
		// Only a missing position is refused here; a null icon gets through, unlike Baidu's SDK,
		// which refuses a marker without an icon.
		if (mPosition == null) {
			throw new IllegalStateException("marker position not set");
		}
		Marker marker = new Marker();
		marker.position = mPosition;
		marker.icon = mIcon;
		marker.anchorX = mAnchorX;
		marker.anchorY = mAnchorY;
		marker.rotate = mRotate;
		marker.zIndex = mZIndex;
		marker.extraInfo = mExtraInfo;
		return marker;
	}
}

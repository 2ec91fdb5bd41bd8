/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.map): the map model behind a MapView. It keeps the
 * overlays (markers, polylines), the map status, the user's location and the listeners; MapView
 * draws it and turns taps into marker clicks and drags into status changes.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	private final MapView mView;
	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private final UiSettings mUiSettings = new UiSettings();
	// Baidu's own starting point (Tian'anmen, Beijing) at city level
	private MapStatus mStatus = new MapStatus(new LatLng(39.915, 116.404), 12f);
	private OnMarkerClickListener mMarkerClickListener;
	private OnMapStatusChangeListener mStatusChangeListener;
	private boolean mMyLocationEnabled;
	private MyLocationData mMyLocationData;

	BaiduMap(MapView view) {
		mView = view;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		overlay.map = this;
		mOverlays.add(overlay);
		invalidate();
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		if (mOverlays.remove(overlay)) {
			overlay.map = null;
			invalidate();
		}
	}

	/** Removes every overlay; the status, the location and the listeners stay. */
	public void clear() {
		for (Overlay overlay : mOverlays) {
			overlay.map = null;
		}
		mOverlays.clear();
		invalidate();
	}

	/** The overlays on the map, in the order they were added. */
	public List<Overlay> getOverlays() {
		return Collections.unmodifiableList(new ArrayList<Overlay>(mOverlays));
	}

	public MapStatus getMapStatus() {
		return mStatus;
	}

	public void setMapStatus(MapStatusUpdate update) {
		changeStatus(update);
	}

	/** Moves at once: no frames are drawn between the old and the new status here. */
	public void animateMapStatus(MapStatusUpdate update) {
		changeStatus(update);
	}

	private void changeStatus(MapStatusUpdate update) {
		startStatusChange();
		moveTo(update.apply(mStatus));
		finishStatusChange();
	}

	void startStatusChange() {
		if (mStatusChangeListener != null) {
			mStatusChangeListener.onMapStatusChangeStart(mStatus);
		}
	}

	void moveTo(MapStatus status) {
		mStatus = status;
		invalidate();
		if (mStatusChangeListener != null) {
			mStatusChangeListener.onMapStatusChange(mStatus);
		}
	}

	void finishStatusChange() {
		if (mStatusChangeListener != null) {
			mStatusChangeListener.onMapStatusChangeFinish(mStatus);
		}
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mMarkerClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		mStatusChangeListener = listener;
	}

	boolean clickMarker(Marker marker) {
		return mMarkerClickListener != null && mMarkerClickListener.onMarkerClick(marker);
	}

	public UiSettings getUiSettings() {
		return mUiSettings;
	}

	public void setMyLocationEnabled(boolean enabled) {
		mMyLocationEnabled = enabled;
		invalidate();
	}

	boolean isMyLocationEnabled() {
		return mMyLocationEnabled;
	}

	/** Spelled as in the map SDK the app was written for. */
	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		invalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		mMyLocationData = data;
		invalidate();
	}

	public MyLocationData getLocationData() {
		return mMyLocationData;
	}

	void invalidate() {
		if (mView != null) {
			mView.postInvalidate();
		}
	}
}

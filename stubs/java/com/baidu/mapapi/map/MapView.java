/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.map): the map view. There are no map tiles here:
 * it is a plain view that draws its BaiduMap's polylines, markers and location dot over a plain
 * background (Web Mercator projection, 256 px tiles), pans the map when dragged and reports a tap
 * on a marker to the marker click listener.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapView extends View {
	private static final int LAND_COLOR = 0xFFF2EFE9;
	private static final int PIN_COLOR = 0xFFE53935;
	private static final int LOCATION_COLOR = 0xFF1E88E5;

	private final BaiduMap mMap;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mDensity;
	private float mLastX;
	private float mLastY;
	private float mDownX;
	private float mDownY;
	private boolean mDragging;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = context.getResources().getDisplayMetrics().density;
		mMap = new BaiduMap(this);
	}

	public BaiduMap getMap() {
		return mMap;
	}

	/** This plain view draws no zoom buttons. */
	public void showZoomControls(boolean show) {
	}

	/** This plain view draws no scale bar. */
	public void showScaleControl(boolean show) {
	}

	/** This plain view has no renderer to start again. */
	public void onResume() {
	}

	/** This plain view has no renderer to pause. */
	public void onPause() {
	}

	/** Lets go of the map's overlays. */
	public void onDestroy() {
		// Baidu's map view releases the whole map on destroy; this stub only removes the overlays,
		// and the view still draws and takes touches afterwards.
		mMap.clear();
	}

	// ---- projection: world pixels of the Web Mercator plane at the current zoom ----

	private double scale() {
		return 256 * mDensity * Math.pow(2, mMap.getMapStatus().zoom);
	}

	private static double worldX(double longitude, double scale) {
		return (longitude + 180) / 360 * scale;
	}

	private static double worldY(double latitude, double scale) {
		double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * scale;
	}

	PointF toScreen(LatLng point) {
		double scale = scale();
		LatLng center = mMap.getMapStatus().target;
		return new PointF((float) (worldX(point.longitude, scale) - worldX(center.longitude, scale) + getWidth() / 2f),
				(float) (worldY(point.latitude, scale) - worldY(center.latitude, scale) + getHeight() / 2f));
	}

	LatLng fromScreen(float x, float y) {
		double scale = scale();
		LatLng center = mMap.getMapStatus().target;
		double wx = worldX(center.longitude, scale) + x - getWidth() / 2f;
		double wy = worldY(center.latitude, scale) + y - getHeight() / 2f;
		double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / scale))));
		return new LatLng(latitude, wx / scale * 360 - 180);
	}

	// ---- drawing ----

	private List<Overlay> byZIndex() {
		List<Overlay> overlays = new ArrayList<Overlay>(mMap.getOverlays());
		Collections.sort(overlays, new Comparator<Overlay>() {
			@Override
			public int compare(Overlay a, Overlay b) {
				return a.zIndex < b.zIndex ? -1 : (a.zIndex == b.zIndex ? 0 : 1);
			}
		});
		return overlays;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(LAND_COLOR);
		for (Overlay overlay : byZIndex()) {
			if (overlay instanceof Polyline) {
				Polyline line = (Polyline) overlay;
				Path path = new Path();
				for (int i = 0; i < line.points.size(); i++) {
					PointF p = toScreen(line.points.get(i));
					if (i == 0) {
						path.moveTo(p.x, p.y);
					} else {
						path.lineTo(p.x, p.y);
					}
				}
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setColor(line.color);
				mPaint.setStrokeWidth(line.width);
				canvas.drawPath(path, mPaint);
			} else if (overlay instanceof Marker) {
				Marker marker = (Marker) overlay;
				PointF p = toScreen(marker.position);
				Bitmap bitmap = marker.icon != null ? marker.icon.getBitmap(getContext()) : null;
				mPaint.setStyle(Paint.Style.FILL);
				if (bitmap != null) {
					canvas.save();
					canvas.rotate(-marker.rotate, p.x, p.y);
					canvas.drawBitmap(bitmap, p.x - marker.anchorX * bitmap.getWidth(),
							p.y - marker.anchorY * bitmap.getHeight(), mPaint);
					canvas.restore();
				} else {
					mPaint.setColor(PIN_COLOR);
					canvas.drawCircle(p.x, p.y - pinRadius(), pinRadius(), mPaint);
				}
			}
		}
		MyLocationData location = mMap.getLocationData();
		if (mMap.isMyLocationEnabled() && location != null) {
			PointF p = toScreen(new LatLng(location.latitude, location.longitude));
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(LOCATION_COLOR);
			canvas.drawCircle(p.x, p.y, 6 * mDensity, mPaint);
		}
	}

	private float pinRadius() {
		return 8 * mDensity;
	}

	// ---- touch: drag pans, tap clicks the top marker under the finger ----

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float slop = 8 * mDensity;
		// Only a one-finger drag and a tap are handled here, unlike Baidu's map view: a pinch does
		// not zoom, two fingers do not rotate, and the map stops where the finger is lifted.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = event.getX();
			mDownY = mLastY = event.getY();
			mDragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mMap.getUiSettings().isGesturesEnabled()) {
				return true;
			}
			if (!mDragging && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > slop) {
				mDragging = true;
				mMap.startStatusChange();
			}
			if (mDragging) {
				LatLng target = fromScreen(getWidth() / 2f - (event.getX() - mLastX),
						getHeight() / 2f - (event.getY() - mLastY));
				mMap.moveTo(new MapStatus(target, mMap.getMapStatus().zoom));
				mLastX = event.getX();
				mLastY = event.getY();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				mDragging = false;
				mMap.finishStatusChange();
			} else {
				Marker marker = markerAt(event.getX(), event.getY());
				if (marker != null) {
					mMap.clickMarker(marker);
				}
				performClick();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				mMap.finishStatusChange();
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	private Marker markerAt(float x, float y) {
		List<Overlay> overlays = byZIndex();
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (!(overlays.get(i) instanceof Marker)) {
				continue;
			}
			Marker marker = (Marker) overlays.get(i);
			PointF p = toScreen(marker.position);
			Bitmap bitmap = marker.icon != null ? marker.icon.getBitmap(getContext()) : null;
			float w = bitmap != null ? bitmap.getWidth() : 2 * pinRadius();
			float h = bitmap != null ? bitmap.getHeight() : 2 * pinRadius();
			float left = p.x - marker.anchorX * w;
			float top = p.y - marker.anchorY * h;
			if (x >= left && x <= left + w && y >= top && y <= top + h) {
				return marker;
			}
		}
		return null;
	}
}

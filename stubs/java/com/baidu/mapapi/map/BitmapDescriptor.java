/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.map): the picture of a marker, a bitmap or a
 * drawable resource drawn by MapView.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public final class BitmapDescriptor {
	private Bitmap mBitmap;
	private final int mResId;

	BitmapDescriptor(Bitmap bitmap, int resId) {
		mBitmap = bitmap;
		mResId = resId;
	}

	Bitmap getBitmap(Context context) {
		if (mBitmap == null && mResId != 0) {
			Drawable d = context.getResources().getDrawable(mResId);
			int size = (int) (24 * context.getResources().getDisplayMetrics().density);
			int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : size;
			int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : size;
			mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			d.setBounds(0, 0, w, h);
			d.draw(new Canvas(mBitmap));
		}
		return mBitmap;
	}
}

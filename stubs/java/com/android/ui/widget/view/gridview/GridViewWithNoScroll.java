/*
 * Stand-in for the maker's UI widget library (com.android.ui.widget.view.gridview): a GridView that
 * takes the full height of all its rows and does not scroll itself, for use inside a ScrollView.
 */
package com.android.ui.widget.view.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewWithNoScroll extends GridView {

	public GridViewWithNoScroll(Context context) {
		super(context);
	}

	public GridViewWithNoScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}

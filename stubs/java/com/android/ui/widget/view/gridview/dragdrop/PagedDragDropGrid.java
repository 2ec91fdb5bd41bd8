/*
 * Stand-in for the maker's UI widget library (com.android.ui.widget.view.gridview.dragdrop): pages of
 * items in a grid, side by side.
 */
package com.android.ui.widget.view.gridview.dragdrop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PagedDragDropGrid extends FrameLayout {

	public PagedDragDropGrid(Context context) {
		super(context);
	}

	public PagedDragDropGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(PagedDragDropGridAdapter adapter) {
	}
}

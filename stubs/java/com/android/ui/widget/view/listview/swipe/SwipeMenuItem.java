/*
 * Stand-in for the maker's UI widget library (com.android.ui.widget.view.listview.swipe): one button
 * of a swipe menu: its title and background, drawn by SwipeMenuListView.
 */
package com.android.ui.widget.view.listview.swipe;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
	String title;
	int titleColor = 0xFFFFFFFF;
	int titleSize = 16;
	Drawable background;
	int width;

	public SwipeMenuItem(Context context) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleColor(int color) {
		titleColor = color;
	}

	/** In sp. */
	public void setTitleSize(int size) {
		titleSize = size;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	/** In pixels. */
	public void setWidth(int width) {
		this.width = width;
	}
}

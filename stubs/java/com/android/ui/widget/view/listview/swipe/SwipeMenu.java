/*
 * Stand-in for the maker's UI widget library (com.android.ui.widget.view.listview.swipe): the menu
 * a SwipeMenuListView row shows when swiped, its items from right to left as added.
 */
package com.android.ui.widget.view.listview.swipe;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
	private final Context mContext;
	private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	public SwipeMenu(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}

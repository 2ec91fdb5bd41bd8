/*
 * Stand-in for the maker's UI widget library (com.android.ui.widget.view.listview.swipe): a ListView
 * whose rows, swiped to the left, show a menu of buttons.
 */
package com.android.ui.widget.view.listview.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		/** False closes the menu. */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public SwipeMenuListView(Context context) {
		super(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
	}
}

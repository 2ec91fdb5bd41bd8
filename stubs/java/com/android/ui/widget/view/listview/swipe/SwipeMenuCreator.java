/*
 * Stand-in for the maker's UI widget library (com.android.ui.widget.view.listview.swipe): fills the
 * swipe menu of each row.
 */
package com.android.ui.widget.view.listview.swipe;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}

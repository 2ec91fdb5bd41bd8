/*
 * Stand-in for the scrollable-layout part of the maker's UI widget library
 * (com.android.ui.widget.view.scrollable): tells a scrolling container whether the content inside
 * can still scroll in a direction (negative up, positive down).
 */
package com.android.ui.widget.view.scrollable;

public interface CanScrollVerticallyDelegate {

	boolean canScrollVertically(int direction);
}

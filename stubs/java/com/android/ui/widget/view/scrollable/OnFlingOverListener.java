/*
 * Stand-in for the scrollable-layout part of the maker's UI widget library
 * (com.android.ui.widget.view.scrollable): hands on the rest of a fling the container could not use
 * (distance in pixels, time in ms) to the content inside.
 */
package com.android.ui.widget.view.scrollable;

public interface OnFlingOverListener {

	void onFlingOver(int y, long duration);
}

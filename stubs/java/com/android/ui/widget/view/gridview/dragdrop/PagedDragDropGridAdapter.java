/*
 * Stand-in for the maker's UI widget library (com.android.ui.widget.view.gridview.dragdrop): what a
 * PagedDragDropGrid shows, pages of items laid out in columns and rows, and what it is told when an
 * item is dragged elsewhere.
 */
package com.android.ui.widget.view.gridview.dragdrop;

import android.view.View;

public interface PagedDragDropGridAdapter {

	int pageCount();

	int itemCountInPage(int page);

	/** Writes the pages and their items to the log. */
	void printLayout();

	Object getItemAt(int page, int location);

	View view(int page, int location);

	int columnCount();

	int rowCount();

	void swapItems(int page, int location, int newLocation);

	/** Where on a page the remove drop zone sits. */
	int deleteDropZoneLocation();

	boolean showRemoveDropZone();

	int getPageWidth(int page);

	void moveItemToNextPage(int page, int location);

	void moveItemToPreviousPage(int page, int location);

	void deleteItem(int page, int location);

	boolean disableZoomAnimationsOnChangePage();
}

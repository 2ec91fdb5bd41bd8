/*
 * Implements the paged drag-and-drop grid adapter contract with fixed answers: every count, size
 * and location query returns 0, both flags return false, item and view lookups return null, and
 * every move, swap and delete does nothing. A grid bound to it therefore has no pages or items.
 */
package com.wellebex.ticket.sichuan.adapter;

import android.content.Context;
import android.view.View;

import com.android.ui.widget.view.gridview.dragdrop.PagedDragDropGrid;
import com.android.ui.widget.view.gridview.dragdrop.PagedDragDropGridAdapter;

public class CustomDragDropGridAdapter implements PagedDragDropGridAdapter {
	private Context context;
	private PagedDragDropGrid gridview;

	@Override
	public int pageCount() {
		return 0;
	}

	@Override
	public int itemCountInPage(int page) {
		return 0;
	}

	@Override
	public void printLayout() {}

	/**
	 * No item is ever returned, for any page or location.
	 */
	@Override
	public Object getItemAt(int page, int location) {
		return null;
	}

	@Override
	public View view(int page, int location) {
		return null;
	}

	@Override
	public int columnCount() {
		return 0;
	}

	@Override
	public int rowCount() {
		return 0;
	}

	@Override
	public void swapItems(int page, int location, int newLocation) {}

	@Override
	public int deleteDropZoneLocation() {
		return 0;
	}

	@Override
	public boolean showRemoveDropZone() {
		return false;
	}

	@Override
	public int getPageWidth(int page) {
		return 0;
	}

	@Override
	public void moveItemToNextPage(int page, int location) {}

	@Override
	public void moveItemToPreviousPage(int page, int location) {}

	@Override
	public void deleteItem(int page, int location) {}

	@Override
	public boolean disableZoomAnimationsOnChangePage() {
		return false;
	}

}

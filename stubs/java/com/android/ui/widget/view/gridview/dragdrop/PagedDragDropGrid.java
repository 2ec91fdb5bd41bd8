/*
 * Stand-in for the maker's UI widget library (com.android.ui.widget.view.gridview.dragdrop): pages of
 * items from a PagedDragDropGridAdapter, each page a grid of columnCount x rowCount cells, side by
 * side; a horizontal swipe turns the page. A long press picks an item up; dropped on another cell it
 * is swapped with that cell's item, dropped at the right or left edge it moves to the next or
 * previous page, dropped on the remove zone (top strip when deleteDropZoneLocation is 0, else the
 * bottom strip; only when showRemoveDropZone) it is deleted. The adapter makes each change, then the
 * grid shows the adapter again.
 */
package com.android.ui.widget.view.gridview.dragdrop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class PagedDragDropGrid extends ViewGroup {
	private static final int REMOVE_ZONE_COLOR = 0x66E53935;

	private PagedDragDropGridAdapter mAdapter;
	private final List<List<View>> mPages = new ArrayList<List<View>>();
	private final Paint mZonePaint = new Paint();
	private final int mSlop;
	private int mCurrentPage;

	private float mDownX;
	private float mDownY;
	private boolean mPaging;
	private View mDragged;
	private int mDragLocation;

	private final Runnable mPickUp = new Runnable() {
		@Override
		public void run() {
			if (mPaging || mCurrentPage >= mPages.size()) {
				return;
			}
			int location = locationAt(mDownX, mDownY);
			if (location >= 0 && location < mPages.get(mCurrentPage).size()) {
				mDragLocation = location;
				mDragged = mPages.get(mCurrentPage).get(location);
				mDragged.bringToFront();
				mDragged.setAlpha(0.7f);
				getParent().requestDisallowInterceptTouchEvent(true);
				invalidate();
			}
		}
	};

	public PagedDragDropGrid(Context context) {
		this(context, null);
	}

	public PagedDragDropGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mZonePaint.setColor(REMOVE_ZONE_COLOR);
		setWillNotDraw(false);
	}

	public void setAdapter(PagedDragDropGridAdapter adapter) {
		mAdapter = adapter;
		notifyDataSetChanged();
	}

	/** Shows the adapter's pages again. */
	public void notifyDataSetChanged() {
		removeAllViews();
		mPages.clear();
		if (mAdapter != null) {
			for (int page = 0; page < mAdapter.pageCount(); page++) {
				List<View> items = new ArrayList<View>();
				for (int location = 0; location < mAdapter.itemCountInPage(page); location++) {
					View item = mAdapter.view(page, location);
					if (item.getParent() instanceof ViewGroup) {
						((ViewGroup) item.getParent()).removeView(item);
					}
					addView(item);
					items.add(item);
				}
				mPages.add(items);
			}
		}
		mCurrentPage = Math.max(0, Math.min(mCurrentPage, mPages.size() - 1));
		requestLayout();
	}

	private int columns() {
		return Math.max(1, mAdapter.columnCount());
	}

	private int rows() {
		return Math.max(1, mAdapter.rowCount());
	}

	private int pageWidth(int page) {
		int width = mAdapter.getPageWidth(page);
		return width > 0 ? width : getMeasuredWidth();
	}

	private int pageLeft(int page) {
		int left = 0;
		for (int p = 0; p < page; p++) {
			left += pageWidth(p);
		}
		return left;
	}

	private int cellHeight() {
		return getMeasuredHeight() / rows();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (mAdapter != null && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int square = width / columns() * rows();
			height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(height, square) : square;
		}
		setMeasuredDimension(width, height);
		for (int page = 0; page < mPages.size(); page++) {
			int cellWidth = pageWidth(page) / columns();
			for (View item : mPages.get(page)) {
				item.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(cellHeight(), MeasureSpec.EXACTLY));
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int page = 0; page < mPages.size(); page++) {
			int cellWidth = pageWidth(page) / columns();
			for (int location = 0; location < mPages.get(page).size(); location++) {
				int left = pageLeft(page) + location % columns() * cellWidth;
				int top = location / columns() * cellHeight();
				mPages.get(page).get(location).layout(left, top, left + cellWidth, top + cellHeight());
			}
		}
		scrollTo(mPages.isEmpty() ? 0 : pageLeft(mCurrentPage), 0);
	}

	/** The cell of the current page under a point of this view, or -1. */
	private int locationAt(float x, float y) {
		int cellWidth = pageWidth(mCurrentPage) / columns();
		int column = (int) (x / Math.max(1, cellWidth));
		int row = (int) (y / Math.max(1, cellHeight()));
		if (x < 0 || y < 0 || column >= columns() || row >= rows()) {
			return -1;
		}
		return row * columns() + column;
	}

	private boolean inRemoveZone(float y) {
		if (!mAdapter.showRemoveDropZone()) {
			return false;
		}
		return mAdapter.deleteDropZoneLocation() == 0 ? y < cellHeight() / 2 : y > getHeight() - cellHeight() / 2;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (mDragged != null && mAdapter.showRemoveDropZone()) {
			float top = mAdapter.deleteDropZoneLocation() == 0 ? 0 : getHeight() - cellHeight() / 2;
			canvas.drawRect(getScrollX(), top, getScrollX() + getWidth(), top + cellHeight() / 2, mZonePaint);
		}
		super.dispatchDraw(canvas);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			start(ev);
			return false;
		}
		return mDragged != null || (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mSlop);
	}

	private void start(MotionEvent ev) {
		mDownX = ev.getX();
		mDownY = ev.getY();
		mPaging = false;
		mDragged = null;
		if (mAdapter != null) {
			postDelayed(mPickUp, ViewConfiguration.getLongPressTimeout());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mAdapter == null) {
			return false;
		}
		float dx = ev.getX() - mDownX;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			start(ev);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mDragged != null) {
				mDragged.setTranslationX(dx);
				mDragged.setTranslationY(ev.getY() - mDownY);
				invalidate();
			} else if (mPaging || Math.abs(dx) > mSlop) {
				mPaging = true;
				removeCallbacks(mPickUp);
				scrollTo((int) (pageLeft(mCurrentPage) - dx), 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(mPickUp);
			boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
			if (mDragged != null) {
				drop(up, ev.getX(), ev.getY());
			} else if (mPaging) {
				int width = pageWidth(mCurrentPage);
				if (up && dx < -width / 4f && mCurrentPage < mPages.size() - 1) {
					mCurrentPage++;
				} else if (up && dx > width / 4f && mCurrentPage > 0) {
					mCurrentPage--;
				}
				scrollTo(pageLeft(mCurrentPage), 0);
			}
			mPaging = false;
			return true;
		default:
			return true;
		}
	}

	private void drop(boolean up, float x, float y) {
		int page = mCurrentPage;
		int from = mDragLocation;
		mDragged.setTranslationX(0);
		mDragged.setTranslationY(0);
		mDragged.setAlpha(1f);
		mDragged = null;
		if (up) {
			int edge = pageWidth(page) / (2 * columns());
			int target = locationAt(x, y);
			if (inRemoveZone(y)) {
				mAdapter.deleteItem(page, from);
			} else if (x > getWidth() - edge && page < mPages.size() - 1) {
				mAdapter.moveItemToNextPage(page, from);
			} else if (x < edge && page > 0) {
				mAdapter.moveItemToPreviousPage(page, from);
			} else if (target >= 0 && target < mPages.get(page).size() && target != from) {
				mAdapter.swapItems(page, from, target);
			}
		}
		notifyDataSetChanged();
	}
}

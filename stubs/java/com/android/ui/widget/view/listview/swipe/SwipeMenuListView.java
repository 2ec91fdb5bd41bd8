/*
 * Stand-in for the maker's UI widget library (com.android.ui.widget.view.listview.swipe): a ListView
 * whose rows, swiped to the left, show a menu of buttons (made for each row by the SwipeMenuCreator).
 * The row slides aside and the list draws the menu in the space it leaves; a tap on a button calls
 * the OnMenuItemClickListener with the row's position in the adapter (headers not counted); a swipe
 * back or a touch elsewhere closes the menu. The adapter is used as it is, not wrapped.
 */
package com.android.ui.widget.view.listview.swipe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {
	private static final int ITEM_COLOR = 0xFFBDBDBD;
	private static final int ITEM_WIDTH_DP = 80;

	public interface OnMenuItemClickListener {
		/** False closes the menu. */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int mSlop;
	private SwipeMenuCreator mCreator;
	private OnMenuItemClickListener mListener;

	private int mOpenPosition = INVALID_POSITION;
	private SwipeMenu mOpenMenu;
	private float mOffset;

	private int mTouchPosition = INVALID_POSITION;
	private float mDownX;
	private float mDownY;
	private float mStartOffset;
	private boolean mSwiping;
	private boolean mMenuTouch;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		mCreator = creator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		closeMenu();
		super.setAdapter(adapter);
	}

	private float itemWidth(SwipeMenuItem item) {
		return item.width > 0 ? item.width
				: TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_WIDTH_DP, getResources().getDisplayMetrics());
	}

	private float menuWidth() {
		float width = 0;
		for (SwipeMenuItem item : mOpenMenu.getMenuItems()) {
			width += itemWidth(item);
		}
		return width;
	}

	/** The index of the menu button at x, or -1. */
	private int menuIndexAt(float x) {
		float left = getWidth() - mOffset;
		for (int i = 0; i < mOpenMenu.getMenuItems().size(); i++) {
			float right = left + itemWidth(mOpenMenu.getMenuItems().get(i));
			if (x >= left && x < right) {
				return i;
			}
			left = right;
		}
		return -1;
	}

	/** The position of the row at height y; rows may be slid aside, so only the height counts. */
	private int positionAt(float y) {
		for (int i = 0; i < getChildCount(); i++) {
			if (y >= getChildAt(i).getTop() && y < getChildAt(i).getBottom()) {
				return getFirstVisiblePosition() + i;
			}
		}
		return INVALID_POSITION;
	}

	/** Rows of the adapter's data have menus; header and footer rows have none. */
	private boolean isDataRow(int position) {
		return position != INVALID_POSITION && position >= getHeaderViewsCount()
				&& position < getCount() - getFooterViewsCount();
	}

	private void closeMenu() {
		mOpenPosition = INVALID_POSITION;
		mOpenMenu = null;
		mOffset = 0;
		invalidate();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = x;
			mDownY = y;
			mSwiping = false;
			mMenuTouch = false;
			mTouchPosition = positionAt(y);
			if (mOpenPosition != INVALID_POSITION) {
				if (mTouchPosition == mOpenPosition && x >= getWidth() - mOffset) {
					mMenuTouch = true;
					return true;
				}
				if (mTouchPosition != mOpenPosition) {
					closeMenu();
				}
			}
			mStartOffset = mTouchPosition == mOpenPosition ? mOffset : 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mMenuTouch) {
				return true;
			}
			if (!mSwiping && mCreator != null && isDataRow(mTouchPosition)
					&& Math.abs(x - mDownX) > mSlop && Math.abs(x - mDownX) > Math.abs(y - mDownY)) {
				mSwiping = true;
				if (mOpenPosition != mTouchPosition) {
					mOpenMenu = new SwipeMenu(getContext());
					mCreator.create(mOpenMenu);
					mOpenPosition = mTouchPosition;
				}
				// the list stops its own handling of this gesture (no press, no item click)
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
			if (mSwiping) {
				mOffset = Math.max(0, Math.min(menuWidth(), mStartOffset + mDownX - x));
				invalidate();
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mMenuTouch) {
				mMenuTouch = false;
				int index = menuIndexAt(x);
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && index >= 0
						&& positionAt(y) == mOpenPosition) {
					int position = mOpenPosition - getHeaderViewsCount();
					if (mListener == null || !mListener.onMenuItemClick(position, mOpenMenu, index)) {
						closeMenu();
					}
				}
				return true;
			}
			if (mSwiping) {
				mSwiping = false;
				if (mOffset > menuWidth() / 2) {
					mOffset = menuWidth();
					invalidate();
				} else {
					closeMenu();
				}
				return true;
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		View openRow = null;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			boolean open = getFirstVisiblePosition() + i == mOpenPosition;
			child.setTranslationX(open ? -mOffset : 0);
			if (open) {
				openRow = child;
			}
		}
		super.dispatchDraw(canvas);
		if (openRow == null || mOffset <= 0) {
			return;
		}
		float left = getWidth() - mOffset;
		for (SwipeMenuItem item : mOpenMenu.getMenuItems()) {
			float right = left + itemWidth(item);
			if (item.background != null) {
				item.background.setBounds((int) left, openRow.getTop(), (int) right, openRow.getBottom());
				item.background.draw(canvas);
			} else {
				mPaint.setColor(ITEM_COLOR);
				canvas.drawRect(left, openRow.getTop(), right, openRow.getBottom(), mPaint);
			}
			if (item.title != null) {
				mPaint.setColor(item.titleColor);
				mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, item.titleSize,
						getResources().getDisplayMetrics()));
				float baseline = (openRow.getTop() + openRow.getBottom()) / 2f - (mPaint.descent() + mPaint.ascent()) / 2;
				canvas.drawText(item.title, (left + right) / 2, baseline, mPaint);
			}
			left = right;
		}
	}
}
